package net.garrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import net.garrelin.app.ui.GuidePageActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = AppRun.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stopServer(backend);
    }

    @Test
    public void startsFromTheLauncherAndReachesTheMainScreenWithFourTabs() throws Exception {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        AppRun.settle(2000);
        Activity guide = AppRun.follow(splash);
        assertTrue(guide instanceof GuidePageActivity);
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3);
        AppRun.settle(0);
        guide.findViewById(R.id.experience_immediately_btn).performClick();

        Activity main = AppRun.follow(guide);
        assertTrue(main instanceof MainActivity);
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        assertEquals(4, tabs.size());
        assertEquals(R.id.navigation_home, tabs.getItem(0).getItemId());
        assertEquals(R.id.navigation_project, tabs.getItem(1).getItemId());
        assertEquals(R.id.navigation_find, tabs.getItem(2).getItemId());
        assertEquals(R.id.navigation_mine, tabs.getItem(3).getItemId());
    }
}
