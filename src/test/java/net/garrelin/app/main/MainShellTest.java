/*
 * Robolectric tests of the main screen's shell: tab switching, leaving with back, server-driven
 * maintenance and version checks, the popup ad and the coupon badge. Tests shape the server's
 * content before calling startMain, so the app's first requests already see that state. The
 * shell's fragments are tagged with their tab's menu id, which lets fragment() check which one is
 * hidden. Update and ad dialogs are found by the tags "update" and "main_ads_dialog". The popup ad
 * and the coupon badge remember what they showed through the app's local storage, so repeated
 * startMain calls within one test share that memory.
 */
package net.garrelin.app.main;

import static net.garrelin.app.AppRun.viewText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import backend.Content;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.rest.model.MainAds;
import net.garrelin.app.session.DbManager;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.WebViewActivity;

/** The main screen's shell: its tabs, back, the maintenance and version checks, the popup ad and the coupon badge. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends MainRun {

    @Test
    public void theFourTabsSwitch() {
        // The user is signed in so that tapping Mine shows its fragment instead of opening login.
        AppRun.signIn(backend, "13800000001", "secret1");
        MainActivity main = startMain();
        for (int id : new int[]{R.id.navigation_project, R.id.navigation_find, R.id.navigation_mine, R.id.navigation_home}) {
            tab(main, id).performClick();
            AppRun.settle(0);
            for (int other : new int[]{R.id.navigation_home, R.id.navigation_project, R.id.navigation_find, R.id.navigation_mine}) {
                // After each tap, exactly the tapped tab's fragment is shown and the other three
                // are hidden. The loop ends back on Home.
                assertEquals(other == id, !fragment(main, other).isHidden());
            }
        }
    }

    @Test
    public void mineWhileLoggedOutOpensLoginAndReadsLogin() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_mine).performClick();
        AppRun.settle(0);
        Intent login = started(LoginActivity.class);
        assertEquals("MainActivity", login.getStringExtra("net.garrelin.app.intent.EXTRA_FROM"));
        assertFalse(fragment(main, R.id.navigation_home).isHidden());
        assertTrue(fragment(main, R.id.navigation_mine).isHidden());
        // When logged out, Mine opens login with its caller named, Home stays shown, and Mine's
        // menu label reads the login text.
        assertEquals("登录", navigation(main).getMenu().findItem(R.id.navigation_mine).getTitle().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain();
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the test survives the app's exit call.
        // checkPermission allows everything else, and the old manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            AppRun.settle(0);
            assertTrue(AppRun.screenText(main).contains(main.getString(R.string.please_press_back_again_to_exit)));
            // The app keeps the wall clock's time of each press.
            Thread.sleep(2100);
            // The first press is now more than two seconds old, so this press counts as a new
            // first press and does not finish.
            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.onBackPressed();
            // Reaching here means the second press within two seconds did not call System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, Main finished itself and started the launcher's home intent.
        assertTrue(main.isFinishing());
        assertTrue(started(Intent.ACTION_MAIN).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void maintenanceOpensItsPageAndClosesMain() {
        // A sysCode of "1" puts the server into maintenance. Main opens sysUrl with the
        // maintaining flag and finishes.
        backend.content.sysCode = "1";
        backend.content.sysUrl = backend.url() + "maintaining.html";
        MainActivity main = startMain();
        Intent page = started(WebViewActivity.class);
        assertEquals(backend.url() + "maintaining.html", url(page));
        assertTrue(page.getBooleanExtra("net.garrelin.app.intent.EXTRA_SYSTEM_MAINTAINING", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOffersItsUpdateAndDownloadsTheApkFromTheServer() throws Exception {
        // Version code 2 is above the "1" the app reports. The third number, 1, gives the optional
        // kind of update, while the forced test below passes 2.
        backend.content.publish(2, "1.1.0", 1, "发现新版本 1.1.0", "更快的启动", "新的项目列表");
        // The storage permissions are granted up front so the download runs without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        assertEquals("1", backend.lastCalls.get(Backend.PREFIX + "/user/checkVersion.json").get("version_code"));
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        View dialog = update.getDialog().getWindow().getDecorView();
        // The dialog has its own window, so its text is read from its decor view as well as from
        // the activity.
        String text = AppRun.screenText(main) + viewText(dialog);
        assertTrue(text, text.contains("发现新版本 1.1.0") && text.contains("更快的启动") && text.contains("新的项目列表"));

        dialog.findViewById(R.id.update_now_btn).performClick();
        // Settling is polled up to ten times until the server has seen the APK request, then run
        // once more so the download can finish.
        for (int i = 0; i < 10 && backend.lastCalls.get("/download/garrelin-1.1.0.apk") == null; i++) AppRun.settle(0);
        AppRun.settle(0);
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        File apk = new File(main.getFilesDir(), "download/garrelin-1.1.0.apk");
        // The saved file must match, byte for byte, what the server serves at the same path.
        assertArrayEquals(fetch(backend.url() + "download/garrelin-1.1.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aVersionAnsweredWhileMainIsStoppedIsOfferedOnItsReturn() {
        backend.content.publish(2, "1.1.0", 1, "发现新版本 1.1.0", "更快的启动");
        CountDownLatch stopped = new CountDownLatch(1);
        // The version check's answer is held until the latch opens, so it arrives while Main is
        // stopped with its state saved.
        backend.hold(call -> call.path.endsWith("/user/checkVersion.json"), stopped);
        AppRun.settle(0);
        // After onSaveInstanceState, fragment transactions can no longer be committed, so the
        // update dialog has to wait for the screen's return.
        mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class)).setup().pause().stop().saveInstanceState(new Bundle());
        stopped.countDown();
        AppRun.settle(0);
        mainScreen.restart().start().resume();
        AppRun.settle(0);
        DialogFragment update = (DialogFragment) mainScreen.get().getSupportFragmentManager().findFragmentByTag("update");
        // After restart, start and resume, the held answer's dialog shows.
        assertTrue(update.getDialog().isShowing());
    }

    @Test
    public void aForcedUpdateStaysOnATapInsideOrOutsideItAndWhenTheScreenTurns() {
        backend.content.publish(2, "1.1.0", 2, "重要更新 1.1.0", "修复问题");
        DialogFragment update = (DialogFragment) startMain().getSupportFragmentManager().findFragmentByTag("update");
        View window = update.getDialog().getWindow().getDecorView();
        int[] title = new int[2];
        window.findViewById(R.id.update_title_text).getLocationInWindow(title);
        // This taps one pixel inside the title's top-left corner, in window coordinates.
        tap(window, title[0] + 1, title[1] + 1);
        assertTrue(update.getDialog().isShowing());
        // y = -10 lies above the dialog's window, so this is a tap outside it.
        tap(window, window.getWidth() / 2, -10);
        assertTrue(update.getDialog().isShowing());
        // recreate rebuilds the activity as a screen turn does. The dialog must come back under
        // the same tag and still be showing.
        mainScreen.recreate();
        AppRun.settle(0);
        update = (DialogFragment) mainScreen.get().getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(update.getDialog().isShowing());
    }

    @Test
    public void anOptionalUpdateGoesOnATapOutsideIt() {
        backend.content.publish(2, "1.1.0", 1, "发现新版本 1.1.0", "更快的启动");
        DialogFragment update = (DialogFragment) startMain().getSupportFragmentManager().findFragmentByTag("update");
        tap(update.getDialog().getWindow().getDecorView(), update.getDialog().getWindow().getDecorView().getWidth() / 2, -10);
        // An optional update is dismissed by the outside tap, which leaves the DialogFragment
        // without a dialog.
        assertNull(update.getDialog());
    }

    private static void tap(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and the same instant make one tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(0);
    }

    @Test
    public void theMainAdPopsUpOnceADay() {
        // The first start caches the ad's picture; the popup needs it cached.
        startMain();
        // Position 4 is the popup ad's position, the same one the filter below picks.
        AppRun.pictureServed(backend, 4);
        assertTrue(popsUp());
        // A second start on the same day shows no popup.
        assertFalse(popsUp());
    }

    /** Starts the main screen and tells whether the popup ad showed. */
    private static boolean popsUp() {
        MainActivity main = startMain();
        // The popup can take several looper rounds to appear, so up to four settles are tried
        // before deciding it did not show.
        for (int i = 0; i < 4; i++) {
            AppRun.settle(0);
            if (main.getSupportFragmentManager().findFragmentByTag("main_ads_dialog") != null) return true;
        }
        return false;
    }

    @Test
    public void thePopupAdKeepsItsDailyCapAndItsDaysApart() {
        Content.Item ad = backend.content.ads.stream().filter(each -> each.position == 4).findFirst().get();
        // Frequence 0 with a cap of two allows two popups a day and then none.
        ad.frequence = 0;
        ad.popupMaxTimes = 2;
        startMain();
        AppRun.pictureServed(backend, 4);
        assertTrue(popsUp());
        assertTrue(popsUp());
        assertFalse(popsUp());

        // At most once a week: shown today, so not again until its record is eight days old.
        ad.frequence = 2;
        ad.popupMaxTimes = 0;
        // The popup was already shown today, so with frequence 2 it stays away.
        assertFalse(popsUp());
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        MainAds record = db.getMainAdsById(ad.id);
        // Eight days back is 8 × 24 × 3600 × 1000 = 691,200,000 ms before now. The record is
        // written back and the database closed before Main reads it again.
        record.lastPopupTime = new Date(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        db.saveMainAds(record);
        db.close();
        assertTrue(popsUp());
    }

    @Test
    public void theCouponBadgeShowsAtMostOnceADay() {
        AppRun.signIn(backend, "13800000002", "secret2");
        // The coupon expires 86,400,000 ms, one day, from now, which is soon enough to raise the
        // badge.
        backend.money.addCoupon(backend.accounts.usersByMobile.get("13800000002"), 10, 100, 0, "注册红包",
                System.currentTimeMillis() + 24 * 3600 * 1000L);
        MainActivity main = startMain();
        View badge = main.findViewById(R.id.coupon_will_expire_soon_image);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tab(main, R.id.navigation_mine).performClick();
        // Opening Mine clears the badge.
        assertEquals(View.GONE, badge.getVisibility());

        // lastCalls is cleared so that the null below proves that the second start made no coupon
        // check at all.
        backend.lastCalls.clear();
        main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.coupon_will_expire_soon_image).getVisibility());
        assertNull(backend.lastCalls.get(Backend.PREFIX + "/user/couponCheck.json"));
    }

    private static BottomNavigationView navigation(MainActivity main) {
        return (BottomNavigationView) main.findViewById(R.id.navigation_view);
    }

    private static Fragment fragment(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    private static Intent started(String action) {
        for (Intent intent : startedScreens()) if (action.equals(intent.getAction())) return intent;
        throw new AssertionError(action + " not started");
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
