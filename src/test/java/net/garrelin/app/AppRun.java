/*
 * Test helpers that drive the app through Robolectric as a user would, against a local Backend
 * whose address reaches the app through a system property. startServer must run before the app is
 * created. The screen helpers then build activities, tap views and call settle, so the main looper
 * and replies from background threads catch up before any assertion. A next screen is reached by
 * taking the intent the current activity started and building its class with that intent, so every
 * screen is entered along the app's own path. State shared across calls: the server, the users
 * counter and whatever the app keeps in its session.
 */
package net.garrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.Accounts;
import backend.Backend;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.MainActivity;

/**
 * Runs the app as the host does: the replacement server on a free port, the Application from the
 * manifest, then the activities it starts, one after another, as a user reaches them.
 */
public class AppRun {

    /** Starts the server and points the app's addresses at it; call before the app is created. */
    public static Backend startServer() throws IOException {
        // Port 0 lets the server pick a free port; url() then reports the one actually bound.
        Backend backend = new Backend().start(0);
        System.setProperty("net.garrelin.app.server", backend.url());
        return backend;
    }

    public static void stopServer(Backend backend) {
        backend.stop();
        // Clearing the property keeps a later server's address from being shadowed by this one.
        System.clearProperty("net.garrelin.app.server");
    }

    /**
     * A user of the server, logged in through the login endpoint and saved in the session, as the
     * login screen does.
     */
    public static User signIn(Backend backend, String mobile, String password) {
        // The account is added only when the mobile is new, so signing in twice with one number
        // reuses the account and leaves its stored password unchanged.
        if (!backend.accounts.usersByMobile.containsKey(mobile)) backend.accounts.addUser(mobile, password);
        // Blocks on the login call and keeps its single reply's result, so the session holds
        // exactly the user the server returned.
        User user = ApiClient.createService(ApiService.class)
                .login(mobile, password, "").toBlocking().single().result;
        UserSession.getInstance().saveUser(user);
        return user;
    }

    /**
     * Counts the users made by signIn(backend); it is never reset here, so each call in a run gets
     * a new mobile.
     */
    private static int users;

    /** A new user of the server, signed in. */
    public static Accounts.User signIn(Backend backend) {
        // The first call yields 13700000001 and the second 13700000002; from the 10000th call on,
        // the number grows a digit.
        String mobile = "1370000" + String.format("%04d", ++users);
        signIn(backend, mobile, "abc12345");
        return backend.accounts.usersByMobile.get(mobile);
    }

    /** The main screen on its Mine tab. */
    public static Activity mine() {
        // setup() creates, starts and resumes the activity; settling before the tap lets its first
        // requests answer.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(0);
        main.findViewById(R.id.navigation_mine).performClick();
        settle(0);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Taps the view and returns the screen it opens, if any. */
    public static Activity tap(Activity activity, int id) throws ClassNotFoundException {
        activity.findViewById(id).performClick();
        settle(0);
        return follow(activity);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end as a finger does, which asks for the next page, and waits for it. */
    public static void scrollToEnd(ListView list) {
        // Scrolling back half a screen first makes sure the forward scrolls that follow move the
        // list at least once, even when its last row is already in view. The loop stops at the
        // last row or after 50 half-screen steps, whichever comes first.
        list.scrollListBy(-list.getHeight() / 2);
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        settle(0);
    }

    /** The screen the activity started last, or null when it started none. */
    public static String lastStarted(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so asking again gives an earlier
        // start or null.
        Intent last = shadowOf(activity).getNextStartedActivity();
        return last == null ? null : last.getComponent().getClassName();
    }

    /** Enters the code in the screen's pay confirm dialog and confirms. */
    public static void enterPayCode(Activity activity, String code) {
        // The dialog is found by its fragment tag; casting getDialog to AlertDialog needs the
        // fragment to build an AlertDialog.
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("pay confirm");
        ((EditText) dialog.getDialog().findViewById(R.id.verification_code_edit)).setText(code);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
    }

    /** The phone and storage permissions that the splash asks for. */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the launcher activity, as the home screen does, the app's permissions allowed at an earlier start. */
    public static Activity launch() throws ClassNotFoundException {
        // Granting before the start makes a permission check find them allowed, as on a start
        // after the user allowed them once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is resolved from the manifest rather than named, so the run always starts
        // at whatever activity the manifest marks as launcher.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // The intent is consumed here too, so following twice from one activity moves on to an
        // earlier start or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Starts the screen the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; the class is loaded from that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is handed to the controller, so the new activity's getIntent and its extras
        // are those the caller set.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(0);
        return activity;
    }

    /**
     * Lets the given time pass on the main looper, and gives the requests on background threads
     * the time to answer.
     */
    public static void settle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every message due within that
        // time, for example a countdown of 60000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Twenty-five rounds of idle and a 20 ms sleep give about half a second of real time for
        // background replies to post to the main looper, and run what they post.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the given time pass as settle does, and fails when the app crashes meanwhile: RxAndroid
     * hands a crash in a reply's callback to the main thread's handler, which ends the app.
     */
    public static void settleUncrashed(long millis) {
        Thread main = Thread.currentThread();
        // The previous handler is restored in finally, even when settle throws, so later tests run
        // with their usual handler.
        Thread.UncaughtExceptionHandler given = main.getUncaughtExceptionHandler();
        // The replacement handler turns the crash into an AssertionError that carries the crash as
        // its cause.
        main.setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        try {
            settle(millis);
        } finally {
            main.setUncaughtExceptionHandler(given);
        }
    }

    /** Waits until the server has sent the picture of the ad at the given position, and the app has kept it. */
    public static void pictureServed(Backend backend, int position) {
        // Takes the first ad at that position; get() throws NoSuchElementException when there is
        // none. The image path with a leading slash is the key the server records in lastCalls.
        String path = "/" + backend.content.ads.stream().filter(ad -> ad.position == position).findFirst().get().image;
        // Waits at most 20 settles for the request; the final settle lets the app handle the
        // reply.
        for (int i = 0; i < 20 && !backend.lastCalls.containsKey(path); i++) settle(0);
        settle(0);
    }

    /**
     * Taps a tab of the screen's tab bar as a user does, by its title; every title must show, the
     * picked one in a colour of its own.
     */
    public static void tapTab(Activity screen, int index) {
        CommonTabLayout tabs = (CommonTabLayout) screen.findViewById(R.id.tablayout);
        ((View) tabs.getTitleView(index).getParent().getParent()).performClick();
        // The 300 ms pass on the looper, so messages the switch posts with a delay have run before
        // the titles are read.
        settle(300);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTitleView(i);
            assertTrue(title.getText() + " does not show", title.isShown() && title.getHeight() > 0);
            // A title must match the picked title's colour exactly when it is the picked one. With
            // index 1: tab 1 matches, while tabs 0 and 2 must differ.
            assertEquals(i == index, title.getCurrentTextColor() == tabs.getTitleView(index).getCurrentTextColor());
        }
    }

    /** The texts the screen shows, one a line. */
    public static String screenText(Activity activity) {
        return viewText(activity.getWindow().getDecorView());
    }

    /** The texts a view and the views in it show, one a line; a list's row need not be on screen. */
    public static String viewText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is not VISIBLE stops the walk, so nothing inside a hidden or gone view is
        // collected. The order is depth first, a parent's text before its children's.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), text);
        }
    }

    /** Draws the screen into target/NAME.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes to the directory named by the buildDir system property, or to target when
        // it is unset.
        File file = new File(System.getProperty("buildDir", "target"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
