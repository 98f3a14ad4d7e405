/*
 * Robolectric tests that drive the app's web screen, its JS bridge, the share flow behind the
 * storage permission, the maintenance redirect and the push broadcasts, all against the backend
 * inherited from ServerTest. page() starts the web screen on a page the backend serves. call()
 * invokes the bridge the way a page script would and returns the last script the screen evaluated.
 * answer() unwraps the JSON text that such a callback script hands the page. push() imitates the
 * push service with an app-scoped broadcast. Every step is followed by AppRun.settle(0), so that
 * queued work has run before the assertions read the result.
 */
package net.garrelin.app.account;

import static net.garrelin.app.AppRun.lastStarted;
import static net.garrelin.app.account.AccountScreensTest.click;
import static net.garrelin.app.account.AccountScreensTest.next;
import static net.garrelin.app.account.AccountScreensTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ServerTest;
import net.garrelin.app.rest.utils.AppConfig;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.RegisterActivity;
import net.garrelin.app.ui.WebViewActivity;
import wendu.dsbridge.DWebView;

/**
 * Web pages with their JS bridge, sharing through the storage permission, the maintenance page,
 * and push: the registration id, and opening a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndPushTest extends ServerTest {
    /**
     * Two storage permissions, in the order the granted and denied result arrays below follow.
     * STORAGE[0] is the only one whose rationale flag the refusal test switches.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        // Taken afresh before each test. The broadcasts, the permission grants and the
        // started-activity queue below all go through it.
        app = RuntimeEnvironment.getApplication();
    }

    private WebViewActivity page() {
        // The page is loaded from the test backend. No sign-in happens here, so the session is
        // whatever the test has set up before calling.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("net.garrelin.app.intent.EXTRA_URL", backend.url() + "h5/views/page.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AppRun.settle(0);
        return web;
    }

    /** Calls the bridge as the page does, and returns the last script run in the page. */
    private static String call(Activity web, String method, String args, String callback) {
        // Returns whatever script was evaluated last. If this call ran none, that may be a script
        // left over from an earlier call.
        DWebView view = (DWebView) web.findViewById(R.id.web_view);
        ((DWebView.Dispatcher) shadowOf(view).getJavascriptInterface("dsBridge")).call(method, args, callback);
        AppRun.settle(0);
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The text a callback script hands the page: callback("..."). */
    private static JSONObject answer(String script, String callback) throws Exception {
        // Example: the script user("{\"code\":1}"); with callback "user" passes the check. The
        // substring runs from after "user(" up to before ");", leaving the quoted literal.
        // Wrapping it in [ ] lets JSONArray parse and unescape that literal, and getString(0)
        // yields {"code":1} for JSONObject to parse.
        assertTrue(script, script.startsWith(callback + "(") && script.endsWith(");"));
        return new JSONObject(new JSONArray("[" + script.substring(callback.length() + 1, script.length() - 2) + "]").getString(0));
    }

    private void push(String action, String key, String value) {
        // setPackage confines the broadcast to this app's own receivers, and the single string
        // extra carries the payload.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(key, value));
        AppRun.settle(0);
    }

    @Test
    public void aWebPageFromMineLoadsItsUrl() throws Exception {
        AppRun.signIn(backend, "13800000100", "secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(0);
        click(main, R.id.navigation_mine);
        click(main, R.id.help_center_layout);
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("http://203.0.113.10:8089/h5/views/help_center.html",
                shadowOf((DWebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theBridgeAnswersTheUserLoggedInAndOutAndTheDevice() throws Exception {
        WebViewActivity web = page();
        // With nobody signed in, the bridge answers code 1 and leaves out the user object.
        JSONObject loggedOut = answer(call(web, "getUserInfo", "{}", "user"), "user");
        assertEquals(1, loggedOut.getInt("code"));
        assertFalse(loggedOut.has("user"));

        // The same page is asked again after sign-in, so the bridge must read the session at call
        // time rather than when the page loaded.
        AppRun.signIn(backend, "13800000101", "secret123");
        JSONObject loggedIn = answer(call(web, "getUserInfo", "{}", "user"), "user");
        assertEquals(0, loggedIn.getInt("code"));
        assertEquals("13800000101", loggedIn.getJSONObject("user").getString("mobile"));

        JSONObject device = answer(call(web, "getDeviceInfo", "{}", "device"), "device");
        // The device id handed to the page is the serial id from AppConfig.
        assertEquals(AppConfig.getInstance().getDeviceSerialId(), device.getString("deviceId"));
    }

    @Test
    public void theBridgeOpensLoginAndRegisterLogsInWithThePagesCredentialsRoutesActionsAndCloses() throws Exception {
        backend.accounts.addUser("13800000102", "secret123");
        WebViewActivity web = page();
        call(web, "openLoginActivity", null, null);
        assertEquals(LoginActivity.class.getName(), lastStarted(web));
        // The null check confirms that nothing further is queued after the login screen was
        // started.
        assertNull(shadowOf(web).getNextStartedActivity());
        call(web, "openRegisterActivity", null, null);
        assertEquals(RegisterActivity.class.getName(), lastStarted(web));

        // The credentials arrive as a JSON array of mobile and password. next() follows on to the
        // started login screen, which signs in with them.
        call(web, "loginActivity", "[\"13800000102\",\"secret123\"]", null);
        next(web, LoginActivity.class);
        assertEquals("13800000102", UserSession.getInstance().getUser().mobile);

        // The action is a JSON string nested inside the args object. Type 3 routes to the project
        // detail screen, and the ext string "42" arrives there as the int extra 42.
        call(web, "sendAction", "{\"action\":\"{\\\"type\\\":3,\\\"ext\\\":\\\"42\\\"}\"}", null);
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(42, detail.getIntExtra("net.garrelin.app.intent.EXTRA_ID", 0));

        call(web, "closeWebView", "{}", null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePageShowsTheShareButtonAndSharesAfterTheStorageGrantReportingThePickedApp() throws Exception {
        WebViewActivity web = page();
        Toolbar toolbar = (Toolbar) web.findViewById(R.id.toolbar);
        // show 1 makes the toolbar's share item visible, and show 0 hides it again further down.
        call(web, "setShareButtonShow", "{\"show\":1}", null);
        assertTrue(toolbar.getMenu().findItem(R.id.action_share).isVisible());

        String info = "{\"type\":1,\"title\":\"新人礼\",\"detail\":\"注册有礼\",\"url\":\"http://example.com/gift\"}";
        call(web, "shareAction", info, "shared");
        // Sharing first asks for storage with request code 3, so the grant below has to reach
        // onRequestPermissionsResult under that code.
        assertEquals(3, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        web.onRequestPermissionsResult(3, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRun.settle(0);
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text shared is the title, the detail and the url joined by newlines.
        assertEquals("新人礼\n注册有礼\nhttp://example.com/gift", send.getStringExtra(Intent.EXTRA_TEXT));

        // The system tells the app which target the user picked through the chooser's PendingIntent.
        PendingIntent picked = PendingIntent.getBroadcast(web, 0, new Intent("net.garrelin.app.intent.ACTION_SHARE_CHOSEN")
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        picked.send(web, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Share")));
        AppRun.settle(0);
        // The callback named in shareAction, "shared", is answered with code 0 and the picked
        // target's package as platform.
        JSONObject result = answer(shadowOf((DWebView) web.findViewById(R.id.web_view)).getLastEvaluatedJavascript(), "shared");
        assertEquals(0, result.getInt("code"));
        assertEquals("com.example.chat", result.getString("platform"));

        // Held, the permission is not asked again; without a callback the share still opens.
        call(web, "shareAction", info, null);
        // Because the permission is now held, the chooser opens straight away, with no request
        // code 3 in between.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());
        call(web, "setShareButtonShow", "{\"show\":0}", null);
        assertFalse(toolbar.getMenu().findItem(R.id.action_share).isVisible());
    }

    @Test
    public void aRefusedStoragePermissionToastsWhyAndTheRationaleAsksAgain() {
        WebViewActivity web = page();
        // This info has no type field, yet it still goes through the permission request.
        String info = "{\"title\":\"t\",\"detail\":\"d\",\"url\":\"http://example.com\"}";
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // While the rationale flag is true, a denial toasts the plain refusal text.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        call(web, "shareAction", info, null);
        assertEquals(3, shadowOf(web).getLastRequestedPermission().requestCode);
        web.onRequestPermissionsResult(3, STORAGE, denied);
        assertEquals(app.getString(R.string.share_permission_storage_denied), toast());

        // With the rationale flag false, the same denial reads as never ask again, and its own
        // text is toasted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        call(web, "shareAction", info, null);
        web.onRequestPermissionsResult(3, STORAGE, denied);
        assertEquals(app.getString(R.string.share_permission_storage_never_askagain), toast());
    }

    @Test
    public void theMaintenancePageReplacesTheMainScreenAndBackLeavesTheApp() throws Exception {
        // sysCode "1" together with sysUrl makes the main screen finish and open the web screen on
        // that URL instead.
        backend.content.sysCode = "1";
        backend.content.sysUrl = backend.url() + "h5/views/maintaining.html";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppRun.settle(0);
            assertTrue(main.isFinishing());
            WebViewActivity web = next(main, WebViewActivity.class);
            assertEquals(backend.content.sysUrl, shadowOf((DWebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            web.onBackPressed();
            assertTrue(web.isFinishing());
        } finally {
            // The backend is shared between tests, so sysCode is put back even when an assertion
            // fails. Otherwise later main screens would also be sent to the maintenance page.
            backend.content.sysCode = "0";
        }
    }

    @Test
    public void theRegistrationIdFromThePushServiceIsSentInEveryRequest() throws Exception {
        // The registration broadcast stores its id in UserSession.
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-4711");
        assertEquals("reg-4711", UserSession.getInstance().getRegistrationId());

        // Clearing first means only requests made after the id arrived are checked. lastCalls is
        // keyed by path, so it holds one call per path.
        backend.lastCalls.clear();
        backend.accounts.addUser("13800000103", "secret123");
        Intent login = new Intent(app, LoginActivity.class)
                .putExtra("net.garrelin.app.intent.username", "13800000103")
                .putExtra("net.garrelin.app.intent.password", "secret123");
        // The login screen signs in from the username and password extras. The main screen then
        // adds its own requests.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle(0);
        assertTrue(backend.lastCalls.containsKey(Backend.PREFIX + "/user/login.json"));
        for (Backend.Call call : backend.lastCalls.values()) {
            // call.path is the failure message, naming the request that lacked the id.
            assertEquals(call.path, "reg-4711", call.get("registration_id"));
        }
    }

    @Test
    public void openingANotificationRoutesItsActionAndIgnoresOneWithout() {
        // Action type 1 carries a URL in ext, which the app opens in the web screen.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA",
                "{\"action\":{\"type\":1,\"ext\":\"http://example.com/activity\"}}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/activity", opened.getStringExtra("net.garrelin.app.intent.EXTRA_URL"));
        // The start comes from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK has to be set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A payload without an action object starts no screen at all.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"title\":\"no action\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
