/*
 * Runs the account screens through Robolectric against the shared server, reaching each screen as
 * a user would: from the main screen's Mine tab, or by building the activity directly when the
 * form itself is under test. Each test types into fields, clicks and settles the looper. It then
 * checks three places: what the user sees (a toast, a view's text or state), what the server
 * recorded (accounts, tokens, the sms outbox, last calls), and the UserSession singleton. setUp
 * clears lastCalls, so an assertNull on an endpoint proves that this test sent no such request.
 */
package net.garrelin.app.account;

import static net.garrelin.app.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.star.lockpattern.util.cache.DataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Backend;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ServerTest;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.AboutUsActivity;
import net.garrelin.app.ui.ChangeGesturePasswordActivity;
import net.garrelin.app.ui.CloseGesturePasswordActivity;
import net.garrelin.app.ui.ContactCustomerServiceActivity;
import net.garrelin.app.ui.FeedbackActivity;
import net.garrelin.app.ui.ForgetPasswordActivity;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.MsgCenterActivity;
import net.garrelin.app.ui.MyAssetsActivity;
import net.garrelin.app.ui.MyBankCardActivity;
import net.garrelin.app.ui.RegisterActivity;
import net.garrelin.app.ui.RemindToSetGesturePasswordActivity;
import net.garrelin.app.ui.SetGesturePasswordActivity;
import net.garrelin.app.ui.SettingsActivity;

/**
 * The account jobs as a user runs them from the main screen, against the replacement server:
 * login, register, forgotten password, settings and logout, token expiry, about us, my assets,
 * message center, feedback and customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTest {
    /**
     * The login path as the server keys it in lastCalls; a null entry shows that the form refused
     * its input locally.
     */
    private static final String LOGIN = Backend.PREFIX + "/user/login.json";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared per test because the server, and so its call log, is shared by the whole class.
        backend.lastCalls.clear();
    }

    /**
     * On a mismatch the message is the activity actually started, or null when nothing was
     * started.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity next = AppRun.follow(from);
        assertTrue(String.valueOf(next), type.isInstance(next));
        return type.cast(next);
    }

    /**
     * Every click is followed by a settle, so a request the click sends has its reply handled
     * before the next check.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRun.settle(0);
    }

    /**
     * Robolectric returns null here when no toast has been shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the controller, not the activity, so tests can pause and resume the main screen.
     */
    private ActivityController<MainActivity> main() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle(0);
        return main;
    }

    /** The main screen of a signed-in user, on the Mine tab. */
    private MainActivity mine(String mobile) {
        // Signing in before the main screen is built lets it load as a logged-in user, so the Mine
        // tab opens in place instead of starting login.
        AppRun.signIn(backend, mobile, "secret123");
        MainActivity main = main().get();
        click(main, R.id.navigation_mine);
        return main;
    }

    private String sms(String mobile, int type) {
        // Codes are kept under mobile/type; these tests use type 1 for registering and 2 for a
        // forgotten password, e.g. key 13800000020/1.
        return backend.accounts.smsOutbox.get(mobile + "/" + type);
    }

    private static void storeGesturePassword(Activity activity) {
        // Storing a pattern under gesture_password is how these tests make the app treat a gesture
        // password as set.
        DataCache.get(activity).put("gesture_password", new byte[]{0, 1, 2, 5});
    }

    @Test
    public void loginFromMineShowsTheServersMessageThenSavesTheUserSetsTheAliasAndRemindsOfTheGesture() throws Exception {
        // The account exists only on the server; nobody is signed in, so the Mine tab starts
        // LoginActivity.
        Accounts.User account = backend.accounts.addUser("13800000010", "secret123");
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.navigation_mine);
        LoginActivity login = next(main.get(), LoginActivity.class);

        type(login, R.id.mobile_edit, "13800000010");
        type(login, R.id.password_edit, "wrong");
        // A wrong password reaches the server; its message is shown as it is, and the login screen
        // stays open.
        click(login, R.id.login_btn);
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());

        type(login, R.id.password_edit, "secret123");
        click(login, R.id.login_btn);
        assertTrue(login.isFinishing());
        UserSession session = UserSession.getInstance();
        // The saved token maps to this very account object on the server, so the session holds the
        // token the server issued.
        assertSame(account, backend.accounts.usersByToken.get(session.getToken()));
        assertEquals(account.id, session.getUser().id);
        // No gesture password is stored, so a successful login goes on to the reminder screen.
        next(login, RemindToSetGesturePasswordActivity.class);

        // Pausing and resuming the main screen gives it the chance to set the push alias for the
        // saved user, which the flag then shows.
        main.pause().resume();
        assertTrue(session.hasJpushAliasSet());
    }

    @Test
    public void loginRefusesAnEmptyOrBadFormBeforeAnyRequestAndReturnsWhereEXTRA_FROMSays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run field by field with their own toasts: an empty mobile, then a seven-digit
        // mobile as invalid, then an empty password.
        click(login, R.id.login_btn);
        assertEquals(app.getString(R.string.error_mobile_required), toast());
        type(login, R.id.mobile_edit, "1380000");
        click(login, R.id.login_btn);
        assertEquals(app.getString(R.string.error_mobile_is_invalid), toast());
        type(login, R.id.mobile_edit, "13800000011");
        click(login, R.id.login_btn);
        assertEquals(app.getString(R.string.error_login_password_required), toast());
        // None of the three refusals reached the server.
        assertNull(backend.lastCalls.get(LOGIN));

        // With a gesture password: back to the caller, or on to the main screen when it says so.
        backend.accounts.addUser("13800000011", "secret123");
        // With a gesture password stored and no EXTRA_FROM, a successful login just finishes and
        // starts nothing, going back to its caller.
        storeGesturePassword(login);
        type(login, R.id.password_edit, "secret123");
        click(login, R.id.login_btn);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same login with EXTRA_FROM set to MainActivity starts the main screen instead of
        // just finishing.
        Intent fromMain = new Intent(app, LoginActivity.class)
                .putExtra("net.garrelin.app.intent.EXTRA_FROM", "MainActivity");
        login = Robolectric.buildActivity(LoginActivity.class, fromMain).setup().get();
        type(login, R.id.mobile_edit, "13800000011");
        type(login, R.id.password_edit, "secret123");
        click(login, R.id.login_btn);
        next(login, MainActivity.class);
    }

    @Test
    public void registerSendsTheCodeWithItsCountdownThenLogsInWithTheNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_text);
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.mobile_edit, "13800000020");
        // Sending the code disables the button and shows the countdown from 60.
        click(register, R.id.send_verification_code_btn);
        TextView send = (TextView) register.findViewById(R.id.send_verification_code_btn);
        assertFalse(send.isEnabled());
        assertEquals(app.getString(R.string.send_verification_code_countdown, "60"), send.getText().toString());
        // Sixty seconds of looper time run the countdown out, and the button is enabled again.
        AppRun.settle(60000);
        assertTrue(send.isEnabled());

        // The code is read from the server's outbox under type 1, as a user reads the SMS.
        type(register, R.id.verification_code_edit, sms("13800000020", 1));
        type(register, R.id.password_edit, "secret123");
        click(register, R.id.register_btn);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());
        assertEquals("secret123", backend.accounts.usersByMobile.get("13800000020").password);
        // The server marks the register request as encrypted.
        assertTrue(backend.lastCalls.get(Backend.PREFIX + "/user/register.json").encrypted);
        assertTrue(UserSession.getInstance().hasJpushAliasSet());

        // Hands the register screen's result code and intent back to login, as the system would,
        // so login fills its form and session from it.
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class),
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        AppRun.settle(0);
        assertEquals("13800000020", ((TextView) login.findViewById(R.id.mobile_edit)).getText().toString());
        assertEquals("secret123", ((TextView) login.findViewById(R.id.password_edit)).getText().toString());
        assertEquals("13800000020", UserSession.getInstance().getUser().mobile);
    }

    @Test
    public void registerRefusesABadMobileBeforeAnyRequestAndShowsTheServersMessageForAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Five digits fail the format check locally, so getSmsCode is never called.
        type(register, R.id.mobile_edit, "12345");
        click(register, R.id.send_verification_code_btn);
        assertEquals(app.getString(R.string.error_mobile_is_invalid), toast());
        assertNull(backend.lastCalls.get(Backend.PREFIX + "/user/getSmsCode.json"));

        type(register, R.id.mobile_edit, "13800000021");
        click(register, R.id.send_verification_code_btn);
        // Picks a code that cannot match the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(register, R.id.verification_code_edit, "000000".equals(sms("13800000021", 1)) ? "111111" : "000000");
        // A short password is refused by the length check before the register request.
        type(register, R.id.password_edit, "short");
        click(register, R.id.register_btn);
        assertEquals(app.getString(R.string.error_login_password_length_wrong), toast());
        type(register, R.id.password_edit, "secret123");
        type(register, R.id.referee_phone_edit, "13800000010");
        // With every field valid, and a referee as well, the server rejects the code and no
        // account is created.
        click(register, R.id.register_btn);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        assertFalse(backend.accounts.usersByMobile.containsKey("13800000021"));
    }

    @Test
    public void forgottenPasswordSetsTheNewOneAndSavesTheReturnedSession() throws Exception {
        backend.accounts.addUser("13800000030", "oldsecret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_password_text);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // Without an EXTRA_TITLE the screen shows the find-password title; settings passes its own
        // title for the same screen.
        assertEquals(app.getString(R.string.title_find_password),
                ((android.support.v7.widget.Toolbar) forget.findViewById(R.id.toolbar)).getTitle());

        type(forget, R.id.mobile_edit, "13800000030");
        click(forget, R.id.send_verification_code_btn);
        // Type 2 is the outbox entry for this flow.
        type(forget, R.id.verification_code_edit, sms("13800000030", 2));
        type(forget, R.id.new_password_edit, "newsecret1");
        type(forget, R.id.confirm_new_password_edit, "newsecret1");
        click(forget, R.id.commit_btn);
        assertTrue(forget.isFinishing());
        assertEquals("newsecret1", backend.accounts.usersByMobile.get("13800000030").password);
        // The token now in the session belongs to this mobile, so the reply's session was saved.
        assertEquals("13800000030", backend.accounts.usersByToken.get(UserSession.getInstance().getToken()).mobile);
    }

    @Test
    public void forgottenPasswordRefusesAMismatchAndShowsTheServersMessages() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.mobile_edit, "13800000031");
        type(forget, R.id.verification_code_edit, "123456");
        type(forget, R.id.new_password_edit, "newsecret1");
        type(forget, R.id.confirm_new_password_edit, "newsecret2");
        // Different new and confirm passwords are refused locally, so modifyPassword is never
        // called.
        click(forget, R.id.commit_btn);
        assertEquals(app.getString(R.string.error_new_password_and_confirm_password_do_not_match), toast());
        assertNull(backend.lastCalls.get(Backend.PREFIX + "/user/modifyPassword.json"));

        type(forget, R.id.confirm_new_password_edit, "newsecret1");
        click(forget, R.id.commit_btn);
        // A made-up code reaches the server, which rejects it.
        assertEquals("验证码错误", toast());
        click(forget, R.id.send_verification_code_btn);
        type(forget, R.id.verification_code_edit, sms("13800000031", 2));
        // A real code for an unregistered mobile gets the server's not-registered message, and
        // nobody is logged in.
        click(forget, R.id.commit_btn);
        assertEquals("该手机号未注册", toast());
        assertFalse(forget.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void settingsOpenTheirScreensAndLogoutEndsTheSessionEverywhere() throws Exception {
        MainActivity main = mine("13800000040");
        // The token is kept to check afterwards that logout removed it on the server.
        String token = UserSession.getInstance().getToken();
        click(main, R.id.settings_layout);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SettingsActivity settings = screen.get();
        // The middle four digits are masked: 13800000040 shows as 138****0040.
        assertEquals("138****0040", ((TextView) settings.findViewById(R.id.mobile_text)).getText().toString());
        click(settings, R.id.set_gesture_password_layout);
        assertEquals(SetGesturePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        storeGesturePassword(main);
        // The gesture entries are chosen on resume, so after a pattern is stored, pausing and
        // resuming hides the set entry.
        screen.pause().resume();
        assertEquals(View.GONE, settings.findViewById(R.id.set_gesture_password_layout).getVisibility());

        click(settings, R.id.my_bank_card_layout);
        assertEquals(MyBankCardActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.change_gesture_password_layout);
        assertEquals(ChangeGesturePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.close_gesture_password_layout);
        assertEquals(CloseGesturePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.change_login_password_layout);
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), change.getComponent().getClassName());
        // Changing the login password reuses ForgetPasswordActivity, with its own title passed in
        // EXTRA_TITLE.
        assertEquals(app.getString(R.string.title_change_login_password), change.getStringExtra("net.garrelin.app.intent.EXTRA_TITLE"));

        click(settings, R.id.logout_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog logs out on the server, which drops the token.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(0);
        assertFalse(backend.accounts.usersByToken.containsKey(token));
        UserSession session = UserSession.getInstance();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        // Logout clears the gesture password and the push alias flag along with the user and the
        // token.
        assertFalse(session.hasGesturePassword());
        assertFalse(session.hasJpushAliasSet());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK starts the main screen in a fresh task, so no screen of the old
        // session stays behind.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void anExpiredTokenLogsOutWithTheToastOnlyWhileLoggedIn() throws Exception {
        MainActivity main = main().get();
        AppRun.signIn(backend, "13800000050", "secret123");
        // The flag is set so the test can check that the forced logout clears it.
        UserSession.getInstance().setJpushAliasSet(true);
        // Dropping the token on the server makes the next authenticated request come back as an
        // expired login.
        backend.accounts.usersByToken.remove(UserSession.getInstance().getToken());
        // Clears earlier starts, so the restart checked below comes from the expiry.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.navigation_mine);
        assertEquals(app.getString(R.string.please_login_again), toast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(UserSession.getInstance().hasJpushAliasSet());
        // The restart is started through the application, not the activity, so it is read from the
        // application's shadow.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // Logged out, the next 21013 changes nothing.
        ShadowToast.reset();
        // Called on the test thread and blocked on; the settle that follows runs anything the
        // reply posted to the main looper.
        ApiClient.createService(ApiService.class).getUnreadCount(1).toBlocking().single();
        AppRun.settle(0);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutUsShowsTheVersionAndMyAssetsShowsTheAccountWithOrWithoutAUser() throws Exception {
        MainActivity main = mine("13800000060");
        // Changed after the main screen loaded, so the user it passes on still holds the old
        // total.
        backend.accounts.usersByMobile.get("13800000060").walletTotle = 1234.5;
        click(main, R.id.about_us_layout);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.version_text)).getText().toString().equals("版本 1.0.0"));

        click(main, R.id.total_assets_layout);
        Intent assets = shadowOf(main).peekNextStartedActivity();
        assertNotNull(assets.getSerializableExtra("net.garrelin.app.intent.EXTRA_USER"));
        MyAssetsActivity withUser = next(main, MyAssetsActivity.class);
        // Given EXTRA_USER, the screen shows that user's total, 0.00, not the server's new value.
        assertEquals("0.00", ((TextView) withUser.findViewById(R.id.wallet_totle_text)).getText().toString());

        MyAssetsActivity withoutUser = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        AppRun.settle(0);
        // Without the extra the screen fetches the user from the server and formats 1234.5 with
        // grouping and two decimals as 1,234.50.
        assertEquals("1,234.50", ((TextView) withoutUser.findViewById(R.id.wallet_totle_text)).getText().toString());
    }

    @Test
    public void messageCenterMarksTheMessagesReadAndTheMineBadgeClears() throws Exception {
        AppRun.signIn(backend, "13800000070", "secret123");
        // Twelve unread messages under key 1 on the server, for the signed-in user.
        backend.accounts.usersByMobile.get("13800000070").unread.put(1, 12);
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.navigation_mine);
        TextView badge = (TextView) main.get().findViewById(R.id.msg_count_badge_text);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Counts above 9 show as 9+, so 12 shows that way.
        assertEquals("9+", badge.getText().toString());

        click(main.get(), R.id.msg_center_layout);
        next(main.get(), MsgCenterActivity.class);
        // Opening the message center marks the messages read on the server.
        assertTrue(backend.accounts.usersByMobile.get("13800000070").unread.isEmpty());
        // The badge is refreshed on resume; with nothing unread it is hidden.
        main.pause().resume();
        AppRun.settle(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void feedbackRefusesEmptyContentThenStoresAGoodOneAndCloses() throws Exception {
        MainActivity main = mine("13800000080");
        click(main, R.id.settings_layout);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.feedback_layout);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);

        // Empty content is refused locally, so reportSuggest is never called.
        click(feedback, R.id.commit_btn);
        assertEquals(app.getString(R.string.error_feedback_content_required), toast());
        assertNull(backend.lastCalls.get(Backend.PREFIX + "/user/reportSuggest.json"));

        type(feedback, R.id.content_edit, "转账到账太慢");
        type(feedback, R.id.contact_way_edit, "a@example.com");
        click(feedback, R.id.commit_btn);
        assertEquals(app.getString(R.string.commit_success), toast());
        assertTrue(feedback.isFinishing());
        // The latest stored suggestion holds the content first, then the contact way.
        String[] stored = backend.accounts.suggestions.get(backend.accounts.suggestions.size() - 1);
        assertEquals("转账到账太慢", stored[0]);
        assertEquals("a@example.com", stored[1]);
    }

    @Test
    public void feedbackRefusesOverlongContentOrABadContactWay() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // 251 copies of one character, one over the 250 limit: the button is disabled and the
        // counter reads 251/250.
        type(feedback, R.id.content_edit, new String(new char[251]).replace('\0', '长'));
        assertFalse(feedback.findViewById(R.id.commit_btn).isEnabled());
        assertEquals("251/250", ((TextView) feedback.findViewById(R.id.input_length_tips)).getText().toString());
        type(feedback, R.id.content_edit, "好");
        // A contact way that is neither a mobile nor an address keeps the button disabled; a valid
        // mobile enables it.
        type(feedback, R.id.contact_way_edit, "not a contact");
        assertFalse(feedback.findViewById(R.id.commit_btn).isEnabled());
        type(feedback, R.id.contact_way_edit, "13800000080");
        assertTrue(feedback.findViewById(R.id.commit_btn).isEnabled());
    }

    @Test
    public void contactCustomerServiceCallsTheHotlineThroughThePermissionFlow() throws Exception {
        MainActivity main = mine("13800000090");
        click(main, R.id.contact_customer_service_layout);
        ContactCustomerServiceActivity contact = next(main, ContactCustomerServiceActivity.class);
        String[] call = {Manifest.permission.CALL_PHONE};

        // Tapping the working-day line requests CALL_PHONE with request code 0 before any
        // dialling.
        click(contact, R.id.working_day_phone_layout);
        assertEquals(0, shadowOf(contact).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is made real, then the result is handed back as the system would; the activity
        // then starts ACTION_CALL on the hotline number from resources.
        contact.onRequestPermissionsResult(0, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.ahz_unholiday_season_phone), dial.getDataString());
    }

    @Test
    public void aDeniedCallPermissionAsksAgainAfterTheRationaleOrToastsWhenNeverToAsk() {
        ContactCustomerServiceActivity contact = Robolectric.buildActivity(ContactCustomerServiceActivity.class).setup().get();
        String[] call = {Manifest.permission.CALL_PHONE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // When the rationale is shown, a denial is silent, so the user can be asked again on the
        // next tap.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        click(contact, R.id.holiday_phone_layout);
        assertEquals(0, shadowOf(contact).getLastRequestedPermission().requestCode);
        contact.onRequestPermissionsResult(0, call, denied);
        assertNull(toast());

        // Without the rationale after a denial, the never-ask-again case, the activity toasts
        // instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        click(contact, R.id.holiday_phone_layout);
        contact.onRequestPermissionsResult(0, call, denied);
        assertEquals(app.getString(R.string.call_permission_never_askagain), toast());
        // Drains every started intent and checks that none of them was a call.
        for (Intent started; (started = shadowOf(contact).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(started.getAction()));
        }
    }
}
