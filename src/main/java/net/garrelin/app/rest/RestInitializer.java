/*
 * Checks the context and common request parameters and stores each in AppEnv for the REST layer,
 * throwing on null.
 */
package net.garrelin.app.rest;

import android.content.Context;

import net.garrelin.app.rest.model.CommonParams;
import net.garrelin.app.rest.utils.AppEnv;

/**
 * Initializer for the REST API.
 */
public class RestInitializer {
    public static void init(Context context, CommonParams commonParams) {
        String clazz = RestInitializer.class.getSimpleName();
        if (context == null)
            throw new NullPointerException(clazz + "cannot be initialized with null context ");

        AppEnv.setContext(context);

        // The context is stored before this check, so null params throw after AppEnv already holds
        // the new context.
        if (commonParams == null)
            throw new NullPointerException(clazz + "cannot be initialized with null common params ");

        AppEnv.setCommonParams(commonParams);
    }
}
