/*
 * Static holders the app fills at start for the REST code. Both getters return null until their
 * setter runs, and a later set replaces the value.
 */
package net.garrelin.app.rest.utils;

import android.content.Context;

import net.garrelin.app.rest.model.CommonParams;

/**
 * What the REST layer needs from the app: its context and the common request params.
 */
public class AppEnv {
    private static Context context;
    private static CommonParams commonParams;

    public static void setContext(Context context) {
        AppEnv.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCommonParams(CommonParams commonParams) {
        AppEnv.commonParams = commonParams;
    }

    public static CommonParams getCommonParams() {
        return commonParams;
    }

    /**
     * The setting net.garrelin.app.server (a system property), when set, points every server
     * address at that one; unset, the given address stays.
     */
    public static String serverUrl(String givenUrl) {
        String server = System.getProperty("net.garrelin.app.server");
        // An empty property counts as unset, so with no override the given address comes back
        // unchanged.
        return server == null || server.isEmpty() ? givenUrl : server;
    }
}
