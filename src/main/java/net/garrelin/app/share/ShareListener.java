/*
 * Receives a share result. This base class only logs it; subclasses can use the Activity the share
 * started from.
 */
package net.garrelin.app.share;

import android.app.Activity;

import net.garrelin.app.log.Logger;

import org.json.JSONObject;

/**
 * 分享结果：用户选定分享目标后收到 {"code":0,"platform":"目标应用包名"}。
 */
public class ShareListener {
    public static final String TAG = ShareListener.class.getSimpleName();

    /** The screen the share started from. */
    protected final Activity activity;

    public ShareListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only logs the result; a subclass overrides this to act on it.
     */
    public void handleResult(JSONObject result) {
        Logger.log(TAG, "handleResult>>" + result);
    }
}
