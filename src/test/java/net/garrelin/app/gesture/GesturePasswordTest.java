/*
 * Tests of the gesture password screens, drawn with real touch events through Finger against the
 * shared backend, with results read from UserSession, toasts, the message text and the queue of
 * started activities. signInWithGesture() leaves a signed-in session with a pattern and no screen
 * open. open() and comeBackAfter() empty the started-activity queue first, so that later checks
 * see only what the screen under test starts. comeBackAfter() backdates the background-time
 * preference to trigger the lock. forgot() drives the login-password dialog, and tap() idles the
 * main looper after each click. Session and backend state carry over between tests, which is why
 * each test signs in again itself.
 */
package net.garrelin.app.gesture;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ServerTest;
import net.garrelin.app.log.PrefsUtils;
import net.garrelin.app.rest.utils.AppConfig;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.ChangeGesturePasswordActivity;
import net.garrelin.app.ui.CloseGesturePasswordActivity;
import net.garrelin.app.ui.GesturePasswordUnlockActivity;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.RemindToSetGesturePasswordActivity;
import net.garrelin.app.ui.SetGesturePasswordActivity;
import net.garrelin.app.ui.SettingsActivity;

/** The gesture password: set, remind, change, turn off, unlock, and the login password check. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest extends ServerTest {
    /**
     * Shown masked as "138****0009", keeping the first three and the last four digits.
     */
    private static final String MOBILE = "13800000009";
    private static final String PASSWORD = "pass1234";
    /**
     * The background time at which the lock screen is due. One second less starts nothing, as the
     * last test shows.
     */
    private static final long TEN_MINUTES = 600_000L;

    @Test
    public void setsAGesturePasswordFromSettings() throws Exception {
        AppRun.signIn(backend, MOBILE, PASSWORD);
        ActivityController<SettingsActivity> settings = settings();
        tap(settings.get().findViewById(R.id.set_gesture_password_layout));
        Activity set = AppRun.follow(settings.get());

        // The first draw records the pattern and reports it as correct. The identical second draw
        // confirms it, toasts success and finishes the screen.
        Finger.draw(set, 1, 2, 3, 6);
        assertMessage(set, R.string.gesture_password_correct);
        Finger.draw(set, 1, 2, 3, 6);
        assertToast(R.string.set_gesture_password_success);
        assertTrue(set.isFinishing());
        assertTrue(UserSession.getInstance().hasGesturePassword());
        // Pausing and restarting the settings screen makes it read the flag again: the set row is
        // hidden and the close row shown.
        settings.pause().stop().restart().resume();
        assertEquals(View.GONE, settings.get().findViewById(R.id.set_gesture_password_layout).getVisibility());
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.close_gesture_password_layout).getVisibility());
    }

    @Test
    public void remindsToSetOneAfterLoginAndLaterClosesItUnset() throws Exception {
        // The backend's accounts may already hold this mobile from an earlier test, so the user is
        // only added when missing.
        if (!backend.accounts.usersByMobile.containsKey(MOBILE)) backend.accounts.addUser(MOBILE, PASSWORD);
        Activity login = open(LoginActivity.class, new Intent().putExtra("net.garrelin.app.intent.EXTRA_FROM", "MainActivity"));
        ((EditText) login.findViewById(R.id.mobile_edit)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        tap(login.findViewById(R.id.login_btn));
        // 300 ms gives the login request time to finish before the next started screen is read.
        AppRun.settle(300);
        Activity remind = AppRun.follow(login);
        assertTrue(remind instanceof RemindToSetGesturePasswordActivity);

        Finger.draw(remind, 1, 2, 3, 6);
        // Once a pattern has been drawn, "later" is hidden until reset clears it.
        assertEquals(View.INVISIBLE, remind.findViewById(R.id.later_btn).getVisibility());
        tap(remind.findViewById(R.id.reset_btn));
        assertEquals(View.VISIBLE, remind.findViewById(R.id.later_btn).getVisibility());
        tap(remind.findViewById(R.id.later_btn));
        // Confirming the "later" dialog closes the reminder with no pattern set and the session
        // still logged in.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(remind.isFinishing());
        assertFalse(UserSession.getInstance().hasGesturePassword());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void changesTheGesturePassword() throws Exception {
        signInWithGesture(1, 2, 3, 6);
        Activity settings = settings().get();
        tap(settings.findViewById(R.id.change_gesture_password_layout));
        Activity change = AppRun.follow(settings);

        // The change screen first wants the current pattern, then the new one twice.
        Finger.draw(change, 1, 2, 3, 6);
        assertMessage(change, R.string.change_gesture_password_old_correct);
        Finger.draw(change, 7, 8, 9, 6);
        Finger.draw(change, 7, 8, 9, 6);
        assertToast(R.string.change_gesture_password_confirm_correct);
        assertTrue(change.isFinishing());
        Activity again = open(ChangeGesturePasswordActivity.class, new Intent());
        Finger.draw(again, 1, 2, 3, 6);
        // On a fresh change screen the old pattern now counts as a wrong try, leaving 4, while the
        // new one is accepted.
        assertMessage(again, R.string.gesture_password_allow_error_times_left, 4);
        Finger.draw(again, 7, 8, 9, 6);
        assertMessage(again, R.string.change_gesture_password_old_correct);
    }

    @Test
    public void turnsTheGesturePasswordOff() throws Exception {
        signInWithGesture(1, 2, 3, 6);
        Activity settings = settings().get();
        tap(settings.findViewById(R.id.close_gesture_password_layout));
        Activity close = AppRun.follow(settings);

        // Drawing the current pattern on the close screen turns the gesture off but keeps the
        // login.
        Finger.draw(close, 1, 2, 3, 6);
        assertToast(R.string.close_gesture_password_success);
        assertTrue(close.isFinishing());
        assertFalse(UserSession.getInstance().hasGesturePassword());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void unlocksAfterTenMinutesInTheBackground() throws Exception {
        signInWithGesture(1, 5, 9, 8);
        ActivityController<SettingsActivity> settings = settings();
        // The controller is stopped and backdated by ten minutes, and the screen started on its
        // return is followed.
        Activity unlock = AppRun.follow(comeBackAfter(settings, TEN_MINUTES));
        assertTrue(unlock instanceof GesturePasswordUnlockActivity);
        assertEquals("138****0009", ((TextView) unlock.findViewById(R.id.mobile_text)).getText().toString());

        Finger.draw(unlock, 1, 5, 9, 8);
        assertTrue(unlock.isFinishing());
        // Unlocking finishes only the lock screen. The settings screen under it stays.
        assertFalse(settings.get().isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());

        // The lock is done: a main screen opened now checks the version as usual.
        backend.lastCalls.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle(0);
        assertTrue(backend.lastCalls.containsKey(Backend.PREFIX + "/user/checkVersion.json"));
    }

    @Test
    public void asksForTheGestureOnAColdStartThroughTheSplash() throws Exception {
        signInWithGesture(1, 5, 9, 8);
        // The background time is set ten minutes back so the lock is due, and guide_page is set to
        // the current version code. The splash then goes on to the main screen, as the assertion
        // expects.
        PrefsUtils.putPreference(app(), "app_go_background_time", System.currentTimeMillis() - TEN_MINUTES);
        PrefsUtils.putPreference(app(), "guide_page", AppConfig.getInstance().getVersionCode());

        Activity splash = AppRun.launch();
        // Five seconds let the splash's timed hand-over to the main screen run.
        AppRun.settle(5000);
        Activity main = AppRun.follow(splash);
        assertTrue(main instanceof MainActivity);
        assertTrue(AppRun.follow(main) instanceof GesturePasswordUnlockActivity);
    }

    @Test
    public void aTapOnTheSplashAdAsksForTheGestureOverTheAdsScreens() throws Exception {
        signInWithGesture(1, 5, 9, 8);
        PrefsUtils.putPreference(app(), "app_go_background_time", System.currentTimeMillis() - TEN_MINUTES);
        PrefsUtils.putPreference(app(), "guide_page", AppConfig.getInstance().getVersionCode());
        // The first start keeps the ad's picture, the second shows it.
        AppRun.launch();
        AppRun.pictureServed(backend, 2);
        Activity splash = AppRun.launch();
        AppRun.settle(1000);
        // Settling is capped at ten rounds, so an ad image that never shows does not hang the
        // test.
        for (int i = 0; i < 10 && !splash.findViewById(R.id.ads_image).isShown(); i++) AppRun.settle(0);
        splash.findViewById(R.id.ads_image).performClick();
        AppRun.settle(0);
        // Main, then the ad's project, then the lock screen on top of both.
        assertEquals(GesturePasswordUnlockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ProjectDetailActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiesTheLoginPasswordWhereTheGestureIsForgotten() throws Exception {
        // Each lock screen is checked in turn. Every round signs in again, because the wrong
        // password at its end logs out and clears the gesture.
        for (Class<? extends Activity> type : asList(ChangeGesturePasswordActivity.class,
                CloseGesturePasswordActivity.class, GesturePasswordUnlockActivity.class)) {
            signInWithGesture(1, 2, 3, 6);
            Activity screen = open(type, new Intent());
            // A password of only spaces counts as empty: it toasts that a password is required and
            // changes nothing.
            forgot(screen, "  ");
            // The dialog shows the masked mobile inside its formatted text.
            assertEquals(screen.getString(R.string.gesture_password_need_login_mobile_text, "138****0009"),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mobile_text)).getText().toString());
            assertToast(R.string.error_password_required);
            assertFalse(screen.isFinishing());
            assertTrue(UserSession.getInstance().isLoggedIn());

            forgot(screen, "wrong-password");
            assertToast(R.string.error_login_password_incorrect_need_relogin);
            assertLoggedOutToLogin(screen);
        }
    }

    // The rules and paths the jobs rest on.

    @Test
    public void theRightLoginPasswordSkipsTheForgottenGestureAndKeepsTheSession() throws Exception {
        signInWithGesture(1, 2, 3, 6);
        Activity change = open(ChangeGesturePasswordActivity.class, new Intent());
        // The right password skips the old-pattern step, so the next draw is taken as a new first
        // pattern.
        forgot(change, PASSWORD);
        assertMessage(change, R.string.change_gesture_password_new_default);
        Finger.draw(change, 7, 8, 9, 6);
        assertMessage(change, R.string.gesture_password_correct);

        Activity close = open(CloseGesturePasswordActivity.class, new Intent());
        forgot(close, PASSWORD);
        assertToast(R.string.close_gesture_password_success);
        assertTrue(close.isFinishing());
        assertFalse(UserSession.getInstance().hasGesturePassword());

        signInWithGesture(1, 2, 3, 6);
        Activity unlock = open(GesturePasswordUnlockActivity.class, new Intent());
        forgot(unlock, PASSWORD);
        assertToast(R.string.login_success_and_clear_gesture_password);
        assertTrue(unlock.isFinishing());
        assertFalse(UserSession.getInstance().hasGesturePassword());
        // The session's token still holds after the check logged in again.
        assertTrue(backend.accounts.usersByToken.containsKey(UserSession.getInstance().getToken()));
    }

    @Test
    public void aNewPatternNeedsAtLeastFourPoints() throws Exception {
        signInWithGesture(1, 2, 3, 6);
        Activity change = open(ChangeGesturePasswordActivity.class, new Intent());
        // Drawing the old pattern moves the change screen to new-pattern entry, so that all three
        // screens in the loop start at the same step.
        Finger.draw(change, 1, 2, 3, 6);
        for (Activity screen : asList(open(SetGesturePasswordActivity.class, new Intent()),
                open(RemindToSetGesturePasswordActivity.class, new Intent()), change)) {
            // Three dots are rejected as too short, while four dots are accepted.
            Finger.draw(screen, 1, 2, 3);
            assertMessage(screen, R.string.gesture_password_less_error);
            Finger.draw(screen, 4, 5, 6, 9);
            assertMessage(screen, R.string.gesture_password_correct);
        }
    }

    @Test
    public void theConfirmMustMatchAndFiveMismatchesOrResetDropTheFirstPattern() throws Exception {
        signInWithGesture(1, 2, 3, 6);
        Activity change = open(ChangeGesturePasswordActivity.class, new Intent());
        Finger.draw(change, 1, 2, 3, 6);
        for (Activity screen : asList(open(SetGesturePasswordActivity.class, new Intent()),
                open(RemindToSetGesturePasswordActivity.class, new Intent()), change)) {
            // 4-5-6-9 becomes the first pattern, and the reverse order is a mismatching
            // confirmation.
            Finger.draw(screen, 4, 5, 6, 9);
            for (int i = 0; i < 4; i++) {
                Finger.draw(screen, 9, 6, 5, 4);
                assertMessage(screen, R.string.gesture_password_confirm_error);
            }
            // The fifth mismatch shows the clear error and drops the first pattern. The next draw
            // is then taken as a new first pattern and reported correct.
            Finger.draw(screen, 9, 6, 5, 4);
            assertMessage(screen, R.string.gesture_password_clear_error);
            Finger.draw(screen, 9, 6, 5, 4);
            assertMessage(screen, R.string.gesture_password_correct);
            // Reset drops the first pattern as well. Either way the screen stays open.
            tap(screen.findViewById(R.id.reset_btn));
            Finger.draw(screen, 4, 5, 6, 9);
            assertMessage(screen, R.string.gesture_password_correct);
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void fiveWrongPatternsOrLoginAnotherWayLogOutToLogin() throws Exception {
        for (Class<? extends Activity> type : asList(ChangeGesturePasswordActivity.class,
                CloseGesturePasswordActivity.class, GesturePasswordUnlockActivity.class)) {
            signInWithGesture(1, 2, 3, 6);
            Activity screen = open(type, new Intent());
            // 1-2-3-9 differs from 1-2-3-6. The tries left count down from 4 to 1 in the message.
            for (int left = 4; left > 0; left--) {
                Finger.draw(screen, 1, 2, 3, 9);
                assertMessage(screen, R.string.gesture_password_allow_error_times_left, left);
            }
            // The fifth wrong pattern toasts that a new login is needed, then logs out to the
            // login screen.
            Finger.draw(screen, 1, 2, 3, 9);
            assertToast(R.string.error_need_relogin);
            assertLoggedOutToLogin(screen);
        }
        signInWithGesture(1, 2, 3, 6);
        Activity unlock = open(GesturePasswordUnlockActivity.class, new Intent());
        // "Login another way" also logs out to the login screen, with no dialog.
        tap(unlock.findViewById(R.id.login_by_other_way_btn));
        assertLoggedOutToLogin(unlock);
    }

    @Test
    public void theLockWaitsForTenMinutesInTheBackground() throws Exception {
        signInWithGesture(1, 5, 9, 8);
        ActivityController<SettingsActivity> settings = settings();
        // Back after nine minutes fifty seconds, no screen is started.
        assertEquals(null, shadowOf(comeBackAfter(settings, TEN_MINUTES - 1000)).getNextStartedActivity());
        // The same controller is sent away again, this time for the full ten minutes, and now
        // comes back to the lock.
        assertTrue(AppRun.follow(comeBackAfter(settings, TEN_MINUTES)) instanceof GesturePasswordUnlockActivity);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in, sets the pattern on the set screen and leaves it, so no screen of the app shows. */
    private static void signInWithGesture(int... dots) {
        // Only the session is left: the set screen is destroyed, and the assertion checks that the
        // double draw stored the pattern.
        AppRun.signIn(backend, MOBILE, PASSWORD);
        ActivityController<SetGesturePasswordActivity> set = Robolectric.buildActivity(SetGesturePasswordActivity.class).setup();
        Finger.draw(set.get(), dots);
        Finger.draw(set.get(), dots);
        set.pause().stop().destroy();
        assertTrue(UserSession.getInstance().hasGesturePassword());
    }

    /** The settings screen, started as the "mine" tab starts it. */
    private static ActivityController<SettingsActivity> settings() {
        Intent intent = new Intent(app(), SettingsActivity.class)
                .putExtra("net.garrelin.app.intent.EXTRA_USER", UserSession.getInstance().getUser());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    /** Starts a screen with the given intent, the screens started before it set aside. */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        // Drains the queue of screens started earlier, so that checks after this call see only
        // what the new screen starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // set aside
        }
        // setClass changes the caller's intent in place.
        Activity screen = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        AppRun.settle(0);
        return screen;
    }

    /** Sends the app to the background from the given screen and brings it back the given time later. */
    private static Activity comeBackAfter(ActivityController<? extends Activity> screen, long away) {
        screen.pause().stop();
        // Written after stop, so the value read on restart is this backdated one whatever stop
        // recorded. Example: away = TEN_MINUTES - 1000 puts the time nine minutes fifty seconds
        // back.
        PrefsUtils.putPreference(app(), "app_go_background_time", System.currentTimeMillis() - away);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // set aside
        }
        // The queue was drained just before, so a lock screen started by the restart is the only
        // entry the caller finds.
        return screen.restart().resume().get();
    }

    /** Taps "forgot", types the login password in the dialog and confirms it. */
    private static void forgot(Activity screen, String password) {
        tap(screen.findViewById(R.id.forget_gesture_password_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 300 ms let the password check against the backend finish.
        AppRun.settle(300);
    }

    /** Taps a view, and lets the tap's follow-up run, as ButterKnife takes taps again only after it. */
    private static void tap(View view) {
        view.performClick();
        // Idling runs the work posted by the click, such as a started screen or a shown dialog,
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertMessage(Activity screen, int message, Object... args) {
        // The arguments fill the string's placeholders. For example, 4 gives the times-left
        // message.
        assertEquals(screen.getString(message, args), ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
    }

    private static void assertToast(int message) {
        // Compares with the latest toast only, so an earlier toast in the same test does not
        // count.
        assertEquals(app().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** The screen logged the user out and opened the login screen over the main screen. */
    private static void assertLoggedOutToLogin(Activity screen) {
        List<String> started = new ArrayList<>();
        // The queue is drained newest first, so [login, main] means the main screen was started
        // first and the login screen over it.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(asList(LoginActivity.class.getName(), MainActivity.class.getName()), started);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logging out clears the gesture password along with the session.
        assertFalse(UserSession.getInstance().hasGesturePassword());
    }
}
