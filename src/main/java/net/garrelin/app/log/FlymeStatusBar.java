/*
 * Sets or clears the dark status-bar icon bit in the window's vendor flags by reflection, then
 * reapplies the window attributes so the change takes effect.
 */
package net.garrelin.app.log;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme（魅族）状态栏深色图标：系统在 WindowManager.LayoutParams 上另有 meizuFlags 字段，
 * 其它系统上没有这些字段，调用不做任何事。
 */
public class FlymeStatusBar {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // getInt(null) reads a static field. On a system without these fields,
            // getDeclaredField has already thrown, so the catch only logs and the window is left
            // as it was.
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(params);
            meizuFlags.setInt(params, dark ? flags | bit : flags & ~bit);
            window.setAttributes(params);
        } catch (Exception e) {
            Logger.log("FlymeStatusBar", "setStatusBarDarkIcon>>" + e);
        }
    }
}
