// Stand-in for the com.star.lockpattern library, which no registry serves: reads the store that DataCache writes.
package com.star.lockpattern.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.star.lockpattern.util.cache.DataCache;

public class LockPatternUtils {
    private static LockPatternUtils instance;

    private final Context application;
    private final SharedPreferences preferences;

    private LockPatternUtils(Context context) {
        application = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(DataCache.STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LockPatternUtils getInstance(Context context) {
        // A new Application (a new process, or the next test) reads its own store.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new LockPatternUtils(context);
        }
        return instance;
    }

    /** The stored value as text, or null when the key holds nothing. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
