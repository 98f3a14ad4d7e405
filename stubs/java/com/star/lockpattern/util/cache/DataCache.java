// Stand-in for the com.star.lockpattern library, which no registry serves: the gesture password store.
package com.star.lockpattern.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class DataCache {
    /** The preferences file that DataCache and LockPatternUtils share. */
    public static final String STORE_NAME = "lock_pattern_store";

    private static DataCache instance;

    private final Context application;
    private final SharedPreferences preferences;

    private DataCache(Context context) {
        application = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DataCache get(Context context) {
        // A new Application (a new process, or the next test) reads its own store.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new DataCache(context);
        }
        return instance;
    }

    public void put(String key, byte[] value) {
        preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public byte[] getAsBinary(String key) {
        String value = preferences.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
