/*
 * Launches the app from its manifest launcher against a fresh server and follows each screen it
 * starts until MainActivity is reached, printing every screen's text on the way. A screen with a
 * pager is moved to its last page and its button tapped; any other screen gets five seconds of
 * looper time to move on by itself. Native graphics and a fixed 360x640 dp xhdpi screen let the
 * final screenshot draw real pixels into a file.
 */
package net.garrelin.app;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import net.garrelin.app.ui.MainActivity;

/**
 * The start: the replacement server, then the app under Robolectric from its launcher, followed to
 * the main screen as a user goes; it prints what the screen shows and writes a picture of it.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = AppRun.startServer();
        System.out.println("Replacement server at " + backend.url());
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppRun.launch();
        // follow returns null when a screen starts nothing; the next pass then fails on
        // screen.getClass() with a NullPointerException.
        while (!(screen instanceof MainActivity)) {
            System.out.println("== " + screen.getClass().getSimpleName() + "\n" + AppRun.screenText(screen));
            ViewPager guide = (ViewPager) screen.findViewById(R.id.pager);
            if (guide != null) {
                // The guide: swipe to its last page and tap its button.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                AppRun.settle(0);
                screen.findViewById(R.id.experience_immediately_btn).performClick();
            } else {
                // Looper time, not real time: delayed messages within 5000 ms run at once.
                AppRun.settle(5000);
            }
            screen = AppRun.follow(screen);
        }
        // Another second lets the main screen's first requests answer before its text and picture
        // are taken.
        AppRun.settle(1000);
        System.out.println("== MainActivity\n" + AppRun.screenText(screen));
        System.out.println("Picture: " + AppRun.screenshot(screen, "main-screen").getAbsolutePath());
    }
}
