/*
 * Base class for the start-screen and main-screen tests, built on ServerTest and its static
 * backend. startMain builds MainActivity the way the splash would and keeps its controller in
 * mainScreen, so tests can later pause, recreate or send it new intents. started and
 * startedScreens drain Robolectric's queue of started activities, so each check only sees screens
 * started since the previous check. The @After step settles pending work and then swaps in a new
 * server, so no test sees another's content or lastCalls.
 */
package net.garrelin.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ServerTest;
import net.garrelin.app.ui.MainActivity;

/**
 * The start and main screens' tests: a fresh replacement server for each test (the app is pointed
 * at it before its Application is created), and the steps they share.
 */
public abstract class MainRun extends ServerTest {

    /**
     * The order matters: looper work still pending from the test runs first, and only then are the
     * picture cache and the server dropped.
     */
    @After
    public void freshServer() throws Exception {
        // ButterKnife takes clicks again once the main looper runs what a click posted.
        AppRun.settle(0);
        // Glide keeps the pictures of a gone application; the next one starts without them.
        Glide.tearDown();
        // The static backend field is reassigned, so every later test and helper reads the new
        // server.
        AppRun.stopServer(backend);
        backend = AppRun.startServer();
    }

    /** The main screen, as the splash opens it, its window in focus. */
    static MainActivity startMain() {
        // The splash's second lets the app's start (its IP location) answer first.
        AppRun.settle(0);
        // setup runs create, start and resume. Window focus is then given to the activity, as the
        // system does once its window shows.
        mainScreen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().windowFocusChanged(true);
        // This lets the requests made at start answer before the test looks at the screen.
        AppRun.settle(0);
        return mainScreen.get();
    }

    /** The last main screen started, as the system drives it. */
    static ActivityController<MainActivity> mainScreen;

    /** The screens started since the last call, last first. */
    static List<Intent> startedScreens() {
        List<Intent> intents = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so this loop empties the
        // queue.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(next);
        }
        return intents;
    }

    /** The screen of the given class started last since the last call; fails when none was. */
    static Intent started(Class<?> type) {
        List<String> names = new ArrayList<>();
        for (Intent intent : startedScreens()) {
            // This returns the latest intent of the class. Because startedScreens has already
            // drained everything, every call clears the whole queue, including screens of other
            // classes.
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
            names.add(intent.getComponent().getShortClassName());
        }
        // The failure message lists the short names of the screens that did start, to help
        // diagnose a wrong route.
        throw new AssertionError(type.getSimpleName() + " not started, but " + names);
    }

    /** The tab's view in the bottom navigation, as a user taps it. */
    static View tab(MainActivity main, int id) {
        // Menu item ids also serve as the ids of the item views inside the bottom navigation, so
        // the lookup is limited to that view.
        return main.findViewById(R.id.navigation_view).findViewById(id);
    }

    static String url(Intent intent) {
        // Returns null when the intent has no URL extra.
        return intent.getStringExtra("net.garrelin.app.intent.EXTRA_URL");
    }
}
