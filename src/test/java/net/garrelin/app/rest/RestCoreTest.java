package net.garrelin.app.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import backend.Accounts;
import backend.Backend;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.SmsCode;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;

/**
 * The REST and session core against the replacement server, through ApiClient and its real
 * interceptors.
 */
@RunWith(RobolectricTestRunner.class)
public class RestCoreTest {
    private static Backend backend;
    private ApiService api;

    /** What the failure hook was given, or the success hook's result. */
    private final String[] failure = new String[2];
    private Result<User> success;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = new Backend().start(0);
        System.setProperty("net.garrelin.app.server", backend.url());
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
        System.clearProperty("net.garrelin.app.server");
    }

    @Before
    public void setUp() {
        api = ApiClient.createService(ApiService.class);
    }

    private ResultSubscriber<Result<User>> userSubscriber() {
        return new ResultSubscriber<Result<User>>() {
            @Override
            public boolean onSuccess(Result<User> result) {
                success = result;
                return false;
            }

            @Override
            public void onFailure(String code, String msg) {
                failure[0] = code;
                failure[1] = msg;
            }
        };
    }

    private void registerUser(String mobile, String password) {
        api.getSmsCode(mobile, 1).subscribe(new ResultSubscriber<Result<SmsCode>>() {
            @Override
            public boolean onSuccess(Result<SmsCode> result) {
                return false;
            }

            @Override
            public void onFailure(String code, String msg) {
                failure[0] = code;
            }
        });
        String code = backend.accounts.smsOutbox.get(mobile + "/1");
        api.register(mobile, code, password, "").subscribe(userSubscriber());
        assertEquals("注册成功", success.errorMsg);
    }

    @Test
    public void registerThenLoginSavesTheUserAndFindsItByToken() {
        registerUser("13800000001", "secret1");
        api.login("13800000001", "secret1", "").subscribe(userSubscriber());
        User user = success.result;
        assertNotNull(user.token);
        UserSession.getInstance().saveUser(user);

        assertTrue(UserSession.getInstance().isLoggedIn());
        User stored = UserSession.getInstance().getUser();
        assertEquals(user.id, stored.id);
        assertEquals("13800000001", stored.mobile);
        assertEquals(user.token, stored.token);
    }

    @Test
    public void wrongPasswordReachesOnFailureWithTheServersCode() {
        registerUser("13800000002", "secret2");
        success = null;
        api.login("13800000002", "wrong", "").subscribe(userSubscriber());
        assertEquals(null, success);
        assertEquals(Accounts.WRONG_PASSWORD, failure[0]);
        assertEquals("手机号或密码错误", failure[1]);
    }

    @Test
    public void tokenExpiredCodeBroadcastsTheIntent() {
        UserSession.getInstance().saveUser(userWithToken("no-such-token"));
        api.getUserAccount().subscribe(userSubscriber());
        assertEquals(Accounts.TOKEN_EXPIRED, failure[0]);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("net.garrelin.app.intent.ACTION_TOKEN_EXPIRED", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void serverReadsAnEncryptedRequestsFieldsAsSent() {
        String password = "p@ss wörd&=+%20中文";
        api.login("13800000003", password, "reg-1").subscribe(userSubscriber());
        Backend.Call call = backend.lastCalls.get(Backend.PREFIX + "/user/login.json");
        assertTrue(call.encrypted);
        assertEquals("13800000003", call.get("mobile"));
        assertEquals(password, call.get("password"));
        assertEquals("2", call.get("device_type"));
    }

    private static User userWithToken(String token) {
        User user = new User();
        user.id = 1;
        user.token = token;
        return user;
    }
}
