/*
 * Tracks the logged-in user: the token lives in shared preferences, and the full User record lives
 * in the database through DbManager. init must be called with a context before any instance
 * method, or requireContext throws IllegalStateException. A non-empty stored token counts as
 * logged in, and getUser looks the record up by that token, opening and closing the database each
 * time. Per-user numbers are stored in preferences under keys prefixed with the user's id.
 */
package net.garrelin.app.session;

import android.content.Context;
import android.text.TextUtils;

import com.star.lockpattern.util.storage.LockPatternUtils;

import net.garrelin.app.log.PrefsUtils;
import net.garrelin.app.rest.model.User;

public class UserSession {

    /**
     * Static and set only by init; every call reads it through requireContext.
     */
    private static Context appContext;

    private static volatile UserSession instance = null;

    private UserSession(){
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    public static void init(Context context) {
        appContext = context;
    }

    private void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(UserSession.class.getSimpleName() + " not has been initialized");
        }
    }

    private Context requireContext() {
        checkInitialized();
        return appContext;
    }

    public void saveUser(User user) {
        // A null user stores an empty token, which isLoggedIn reads as logged out, and
        // DbManager.saveUser skips a null user.
        PrefsUtils.putPreference(requireContext(), "token", user != null ? user.token : "");
        DbManager db = DbManager.getInstance(requireContext());
        db.saveUser(user);
        // Closing clears DbManager's shared instance, so the next database call here gets a fresh
        // manager.
        db.close();
    }

    public boolean isLoggedIn() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    public User getUser() {
        DbManager db = DbManager.getInstance(requireContext());
        User user = db.getUserByToken(getToken());
        db.close();
        return user;
    }

    public String getToken() {
        return PrefsUtils.getPreference(requireContext(), "token", "");
    }

    /**
     * Clears all login state: the token, the background timestamp, the gesture pattern that
     * hasGesturePassword checks, and every stored user.
     */
    public void logout() {
        PrefsUtils.putPreference(requireContext(), "token", "");
        PrefsUtils.putPreference(requireContext(), "app_go_background_time", 0l);

        // remove gesture password (pattern lock)
        LockPatternUtils.getInstance(requireContext()).clear();

        DbManager db = DbManager.getInstance(requireContext());
        db.deleteAllUsers();
        db.close();
    }

    public String getRegistrationId() {
        return PrefsUtils.getPreference(requireContext(), "registration_id", "");
    }

    public boolean hasGesturePassword() {
        return !TextUtils.isEmpty(LockPatternUtils.getInstance(requireContext()).getString("gesture_password"));
    }

    public boolean hasJpushAliasSet() {
        return PrefsUtils.getPreference(requireContext(), "has_setted_jpush_alias_and_tags", false);
    }

    public void setJpushAliasSet(boolean value) {
        PrefsUtils.putPreference(requireContext(), "has_setted_jpush_alias_and_tags", value);
    }

    /**
     * Reads under the key id_key, so user 42 with key limit reads 42_limit; returns 0 when no user
     * is found and defaults to 0 when nothing is stored.
     */
    public long getUserLong(String key) {
        User user = getUser();
        long value = 0;
        if (user != null) {
            key = user.id + "_" + key;
            value = PrefsUtils.getPreference(requireContext(), key, 0l);
        }

        return value;
    }

    /**
     * Writes under the same id_key scheme; when no user is found, nothing is written and the value
     * is dropped.
     */
    public void setUserLong(String key, long value) {
        User user = getUser();
        if (user != null) {
            key = user.id + "_" + key;
            PrefsUtils.putPreference(requireContext(), key, value);
        }
    }
}
