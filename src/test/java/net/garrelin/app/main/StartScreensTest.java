/*
 * Tests for how the app starts, driven through Robolectric against the test backend: the
 * Application's channel log, the splash countdown with or without a launcher ad, the guide pages
 * and the permission dialog. Each test changes stored preferences or backend state first, then
 * launches the splash and moves time forward with AppRun.settle to reach the next screen. The
 * "guide_page" preference holds the version code the guide was last seen under, and it decides
 * whether the splash goes to the guide or to the ad countdown. The private helpers put the app
 * into those states so the tests can share them.
 */
package net.garrelin.app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.log.PrefsUtils;
import net.garrelin.app.rest.utils.AppConfig;
import net.garrelin.app.ui.GuidePageActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.SplashActivity;
import net.garrelin.app.ui.fragment.PermissionRequiredDialogFragment;

/** The app's start: the Application, the splash with its launcher ad, and the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends MainRun {

    @Test
    public void appStartSavesTheChannelLogWithTheIpLocation() {
        // Settling without moving the clock lets the start-up request reach the backend before the
        // stored channel logs are counted.
        AppRun.settle(0);
        assertEquals(1, backend.accounts.channelLogs.size());
        assertArrayEquals(new String[]{"广东省", "深圳市"}, backend.accounts.channelLogs.get(0));
    }

    @Test
    public void launcherAdShowsItsCountdownThenMainOpens() throws Exception {
        Activity splash = adOnScreen();
        // The ad countdown starts at 3; after 2500 ms it shows 1, and only after a further 1000 ms
        // (3500 ms in all) does Main open.
        assertTrue(AppRun.screenText(splash).contains("跳过 3"));
        AppRun.settle(2500);
        assertTrue(AppRun.screenText(splash).contains("跳过 1"));
        // No screen has opened yet, so the countdown alone decides when Main opens.
        assertTrue(startedScreens().isEmpty());
        AppRun.settle(1000);
        started(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipTextSkipsTheAd() throws Exception {
        Activity splash = adOnScreen();
        splash.findViewById(R.id.skip_text).performClick();
        started(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdRoutesItsAction() throws Exception {
        Activity splash = adOnScreen();
        splash.findViewById(R.id.ads_image).performClick();
        // The ad's action is type 3, ext "2": project 2, opened from the application's context.
        List<Intent> screens = startedScreens();
        // The routed detail screen is first in the list and Main second, so tapping the ad opens
        // the project and also leaves Main behind it.
        assertEquals(MainActivity.class.getName(), screens.get(1).getComponent().getClassName());
        Intent routed = screens.get(0);
        assertEquals(ProjectDetailActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(2, routed.getIntExtra("net.garrelin.app.intent.EXTRA_ID", 0));
        // The new-task flag is required because the detail screen is started from the
        // application's context rather than from an activity.
        assertTrue((routed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAnAdOrWhenItsRequestFailsTheShortCountdownRuns() throws Exception {
        guideSeen();
        // Taking away every ad at position 2 leaves the splash with no launcher ad; the route
        // below then makes the ad list request fail with a 500.
        backend.content.ads.removeIf(ad -> ad.position == 2);
        shortCountdownToMain();
        backend.route(Backend.PREFIX + "/advertisement/getList.json", call -> Backend.fail("500", "服务器繁忙"));
        shortCountdownToMain();
    }

    @Test
    public void guideShowsOncePerVersionAndItsLastPageOpensMain() throws Exception {
        Activity splash = AppRun.launch();
        // No guide has been seen, so after 1000 ms the splash opens the guide instead of counting
        // down an ad.
        AppRun.settle(1000);
        Activity guide = AppRun.follow(splash);
        assertTrue(guide instanceof GuidePageActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page index 3 is the last of the four, where the button that opens Main is shown.
        pager.setCurrentItem(3);
        AppRun.settle(0);
        guide.findViewById(R.id.experience_immediately_btn).performClick();
        started(MainActivity.class);
        assertTrue(guide.isFinishing());

        // The same version again: no guide, the splash goes its ad way to Main.
        splash = AppRun.launch();
        AppRun.settle(3000);
        started(MainActivity.class);

        // Seen only under an earlier version: the guide shows again.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "guide_page", 0);
        AppRun.launch();
        AppRun.settle(1000);
        started(GuidePageActivity.class);
    }

    @Test
    public void withoutItsPermissionsTheSplashAsksForThemAndGoesOnOnceTheyAreAllowed() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(1000);
        // The dialog is the splash's first fragment, and it stops the start: no screen opens until
        // the permissions are allowed.
        DialogFragment dialog = (DialogFragment) splash.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof PermissionRequiredDialogFragment);
        assertTrue(startedScreens().isEmpty());

        dialog.getDialog().findViewById(R.id.allow_btn).performClick();
        AppRun.settle(0);
        // The allow button asks for exactly AppRun.PERMISSIONS.
        assertArrayEquals(AppRun.PERMISSIONS, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
        startedScreens();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppRun.PERMISSIONS);
        // Granting alone doesn't move the splash on; it goes on once it resumes with the
        // permissions granted, and then reaches the guide after 1000 ms.
        splash.pause().resume();
        AppRun.settle(0);
        AppRun.settle(1000);
        started(GuidePageActivity.class);
    }

    private static void shortCountdownToMain() throws Exception {
        Activity splash = AppRun.launch();
        AppRun.settle(0);
        // Without an ad the countdown starts at 1, so a single 1000 ms step reaches Main.
        assertTrue(AppRun.screenText(splash).contains("跳过 1"));
        AppRun.settle(1000);
        started(MainActivity.class);
    }

    /** Launches the app twice, past the guide: the first start caches the ad's picture, the second shows it. */
    private static Activity adOnScreen() throws Exception {
        guideSeen();
        AppRun.launch();
        AppRun.settle(1000);
        AppRun.pictureServed(backend, 2);
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        AppRun.settle(1000);
        View ad = splash.findViewById(R.id.ads_container_layout);
        // Showing the ad can take several queued steps, so up to ten extra settles run while it is
        // hidden; if it is still hidden after that, the next assertion fails.
        for (int i = 0; i < 10 && ad.getVisibility() != View.VISIBLE; i++) AppRun.settle(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        startedScreens();
        return splash;
    }

    private static void guideSeen() {
        // Storing the current version code makes the splash skip the guide.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "guide_page", AppConfig.getInstance().getVersionCode());
    }
}
