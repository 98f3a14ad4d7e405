/*
 * Reads the app's version, channel and device ids once, when init runs, and serves them through
 * one shared instance. getInstance returns null until init has been called. A later init replaces
 * the instance with freshly read values.
 */
package net.garrelin.app.rest.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The app's channel, device ids and version, read once from the package.
 */
public class AppConfig {
    private static AppConfig instance;

    private String channel = "";
    private String deviceId;
    private String deviceSerialId;
    private int versionCode;
    private String versionName;

    /**
     * If the package lookup fails, the version fields stay 0 and null and channel stays empty, but
     * the device ids are still read.
     */
    private AppConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // The default keeps channel empty, never null, when the key is missing.
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceSerialId = Build.SERIAL;
    }

    public static void init(Context context) {
        // Reads from the application context; the instance keeps only the values it read, not the
        // context.
        instance = new AppConfig(context.getApplicationContext());
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerialId() {
        return deviceSerialId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
