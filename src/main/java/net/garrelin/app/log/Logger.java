/*
 * Writes debug messages to the Android log; d and debug both forward to log.
 */
package net.garrelin.app.log;

import android.util.Log;

/**
 * Debug log; its callers use three names for the same call.
 */
public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}
