/*
 * Chooses the app type string from the channel.
 */
package net.garrelin.app.rest.utils;

import android.text.TextUtils;

public class AppTypeUtils {

    /**
     * The app type sent with every request: the channel's name, or "android" without one.
     */
    public static String getAppType(String channel) {
        // A null channel and an empty channel both give "android".
        return TextUtils.isEmpty(channel) ? "android" : channel;
    }
}
