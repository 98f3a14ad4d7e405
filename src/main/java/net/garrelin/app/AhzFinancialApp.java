/*
 * Application subclass that, at process start, sets up push and share libraries, builds the common
 * request parameters handed to the REST layer, and registers activity callbacks that count started
 * activities to tell when the app enters or leaves the foreground. Leaving the foreground stores a
 * timestamp in preferences. Returning runs the gesture check once per stay, which opens the
 * gesture unlock screen when a gesture password exists and enough time has passed. onCreate also
 * asks an IP geolocation endpoint for the device location, caches it, and posts its province and
 * city to the channel log endpoint.
 */
package net.garrelin.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import net.garrelin.app.config.Constants;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.PrefsUtils;
import net.garrelin.app.rest.RestInitializer;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.CommonParams;
import net.garrelin.app.rest.model.Location;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.utils.AppConfig;
import net.garrelin.app.rest.utils.AppTypeUtils;
import net.garrelin.app.session.ActivityStack;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.GesturePasswordUnlockActivity;
import net.garrelin.app.ui.GuidePageActivity;
import net.garrelin.app.ui.SplashActivity;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AhzFinancialApp extends Application {

    public static final String TAG = AhzFinancialApp.class.getSimpleName();

    private static AhzFinancialApp instance;
    /**
     * Set to true when the first activity starts and to false when the last started activity
     * stops.
     */
    private static final AtomicBoolean inForeground = new AtomicBoolean();

    public Boolean mainAdsPopped = false;
    /**
     * Cached result of requestLocation; it stays null until a response arrives, and it also stays
     * null after a failed request because onError does nothing.
     */
    private Location location;

    {
        // The instance initializer runs when the Application object is constructed, before
        // attachBaseContext and onCreate, so the share platform keys are registered before
        // initUmeng calls UMShareAPI.get.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",
                "YOUR_WEIBO_APP_SECRET",
                "https://api.weibo.com/aouth2/default.html");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "lifecycle>>onCreate");
        instance = this;

        // Components come first, so the REST layer already has its common parameters from
        // RestInitializer.init when requestLocation and saveChannelLog run.
        initComponents();
        requestLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log(TAG, "lifecycle>>onLowMemory");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext because secondary dex files must be installed before any class
        // they contain is loaded, and this runs before onCreate.
        android.support.multidex.MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.log(TAG, "lifecycle>>onTerminate");
    }

    /**
     * 退出程序
     */
    public void exitApp(Activity activity) {
        // With a null activity the whole call does nothing.
        if (activity != null) {
            MobclickAgent.onKillProcess(activity);
            // The exit time, the cleared ads flag and the normal exit flag all go to preferences
            // before System.exit below, because the process ends there and no later callback gets
            // a chance to write them.
            saveBackgroundTime();
            setMainAdsPopped(false);
            setNormalExit(true);
            // Brings the home screen to the front before the current activity is finished.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();

            // Ends the process, so nothing after this line runs.
            System.exit(0);
        }
    }

    /**
     * Libraries are set up first, then AppConfig and UserSession, because the common parameters
     * read AppConfig and the lifecycle callbacks reach UserSession through checkGestureUnlock.
     */
    private void initComponents() {
        //init third_party libs
        initJPush();
        initUmeng();

        //init app configs
        AppConfig.init(this);
        UserSession.init(this);

        CommonParams.Builder builder = new CommonParams.Builder();
        AppConfig appConfig = AppConfig.getInstance();
        String channel = appConfig.getChannel();
        // The app type is derived from the channel, so both fields always describe the same build
        // channel.
        String appType = AppTypeUtils.getAppType(channel);
        builder.setChannel(channel);
        builder.setAppType(appType);
        builder.setJpushType(1);
        builder.setSuperUserId("");
        builder.setDeviceId(appConfig.getDeviceId());
        builder.setDeviceSerialId(appConfig.getDeviceSerialId());
        builder.setDeviceType(2);
        builder.setPhoneSystemVersion(Build.VERSION.RELEASE);
        builder.setVersionCode(appConfig.getVersionCode());
        builder.setVersionName(appConfig.getVersionName());
        RestInitializer.init(this, builder.build());

        // Registered last, so no activity callback can run the gesture check before UserSession is
        // initialized.
        registerLifecycleCallbacks();
    }

    private void initJPush() {
        // Set to false to disable debug log.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        // Registered under builder id 1: tapping the notification cancels it, and it plays only
        // the default sound.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    private void initUmeng() {
        Config.DEBUG = false;
        com.umeng.socialize.common.QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);
    }

    private void registerLifecycleCallbacks() {
        // Activity lifecycle callbacks only exist from API 14, so on older versions there is no
        // foreground tracking and no automatic gesture check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Counts activities that are started but not yet stopped, so 0 means the app is in the
     * background. The lifecycle callbacks below are its only writers, and they run on the main
     * thread.
     */
    private int foregroundActivityCount = 0;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivityStarted");
            // Only the step from 0 to 1 counts as entering the foreground. Example: when A opens
            // B, B starts (count 2) before A stops (count 1), so switching screens never reaches 0
            // and never triggers the check.
            if (foregroundActivityCount == 0) {
                Logger.log(TAG, "app in foreground");
                setInForeground(true);
                // The splash and guide screens are excluded, so on a cold start through them the
                // check waits until a later call to markGestureUnlockChecked or
                // needsGestureUnlock.
                if (!(activity instanceof SplashActivity) && !(activity instanceof GuidePageActivity))
                    needsGestureUnlock();
            }
            // The count goes up after the zero test, so the test sees the state from before this
            // activity started.
            foregroundActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivityStopped");
            foregroundActivityCount--;
            // Reaching 0 means the last visible activity stopped. The time is saved for the next
            // timeout check, and the check is re-armed for the next stay in the foreground.
            if (foregroundActivityCount == 0) {
                setInForeground(false);
                saveBackgroundTime();
                // Only the checked flag is cleared here; gestureUnlockRequired keeps its old value
                // until needsGestureUnlock runs the check again.
                gestureUnlockChecked = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.log(TAG, getActivityName(activity) + ">>onActivityDestroyed");
        }

        private String getActivityName(Activity activity) {
            return activity == null ? "" : activity.getClass().getSimpleName();
        }
    };

    public void setInForeground(boolean value) {
        inForeground.set(value);
    }

    public void saveBackgroundTime() {
        long startTime = System.currentTimeMillis();
        PrefsUtils.putPreference(this, "app_go_background_time", startTime);
        Logger.log(TAG, "saveAppGoBackgroundTime>>" + DateFormat.format("yyyy-MM-dd kk:mm:ss", startTime));
    }

    public long loadBackgroundTime() {
        // Returns 0 when no time was ever saved, and checkGestureUnlock treats 0 as no lock.
        long startTime = PrefsUtils.getPreference(this, "app_go_background_time", 0L);
        Logger.log(TAG, "loadAppGoBackgroundTime>>" + DateFormat.format("yyyy-MM-dd kk:mm:ss", startTime));
        return startTime;
    }

    /**
     * 校验是否需要启动手势解锁页面
     */
    public boolean checkGestureUnlock() {
        boolean isGestureUnlocking = false;
        boolean hasGesturePassword = UserSession.getInstance().hasGesturePassword();
        // Without a stored gesture password the result is always false and no time is read.
        if (hasGesturePassword) {
            long startTime = loadBackgroundTime();
            long endTime = System.currentTimeMillis();
            Logger.log(TAG, "gesturePasswordUnlockRequiredCheck>>\n" +
                    "startTime:" + DateFormat.format("yyyy-MM-dd kk:mm:ss", startTime) + "\n" +
                    "endTime:" + DateFormat.format("yyyy-MM-dd kk:mm:ss", endTime));
            // A lock is needed when a time was saved and at least Constants.defaultTimeout
            // milliseconds have passed since then. Example: saved at 1,000,000 and now 1,700,000
            // gives 700,000, which locks if the timeout is 700,000 or less.
            if (startTime > 0 && (endTime - startTime) >= Constants.defaultTimeout) {
                // Any unlock screens already open are finished first, so only the new one is left
                // in the stack.
                ActivityStack.getInstance().finishActivitiesByClass(GesturePasswordUnlockActivity.class);
                Intent intent = new Intent(this, GesturePasswordUnlockActivity.class);
                // NEW_TASK is needed because this starts an activity from the Application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                isGestureUnlocking = true;
            }
        }
        return isGestureUnlocking;
    }

    /** Set once the gesture check has run for this stay in the foreground; cleared in the background. */
    private boolean gestureUnlockChecked;
    /** Whether that check started the gesture unlock screen. */
    private boolean gestureUnlockRequired;

    /**
     * Runs the gesture check once per stay in the foreground (a cold start through the splash
     * included) and tells whether it started the gesture unlock screen.
     */
    public boolean needsGestureUnlock() {
        // The flag is set before the check, so later calls in the same stay, from the splash path
        // or markGestureUnlockChecked, never start a second unlock screen.
        if (!gestureUnlockChecked) {
            gestureUnlockChecked = true;
            gestureUnlockRequired = checkGestureUnlock();
        }
        // Later calls in the same stay return the stored result without checking again.
        return gestureUnlockRequired;
    }

    public boolean isGestureUnlocking() {
        // Returns the last stored result, which can come from an earlier stay in the foreground
        // until the next check overwrites it.
        return gestureUnlockRequired;
    }

    public void setGestureUnlockRequired(boolean required) {
        // Changes only the result and leaves gestureUnlockChecked as it is, so needsGestureUnlock
        // returns this value until the app goes to the background.
        gestureUnlockRequired = required;
    }

    /**
     * The caller has started its screens: the check runs now, so the unlock screen comes on top of
     * them, and needsGestureUnlock asks nothing more until the app comes back from the background.
     */
    public void markGestureUnlockChecked() {
        needsGestureUnlock();
    }

    public void setMainAdsPopped(boolean value) {
        // Kept in preferences, so the value survives a process restart; exitApp sets it back to
        // false.
        PrefsUtils.putPreference(this, "has_popupped_main_ads", value);
    }

    public boolean isMainAdsPopped() {
        return PrefsUtils.getPreference(this, "has_popupped_main_ads", false);
    }

    public void setNormalExit(boolean value) {
        // exitApp sets this to true just before it ends the process.
        PrefsUtils.putPreference(this, "normal_exit_app", value);
    }

    public Location getLocation() {
        // When nothing is cached, this starts a request but still returns null, because the
        // request is asynchronous; the location only shows up on a later call.
        if (location == null) requestLocation();
        return this.location;
    }

    public String getProvince() {
        // getLocation may start a request, after which the field is read directly; a missing
        // location, content or addressDetail gives null.
        if (getLocation() == null
                || location.content == null
                || location.content.addressDetail == null)
            return null;
        return location.content.addressDetail.province;
    }

    public String getCity() {
        if (getLocation() == null
                || location.content == null
                || location.content.addressDetail == null)
            return null;
        return location.content.addressDetail.city;
    }

    public void requestLocation() {
        // Built against the map service base URL, while saveChannelLog uses the client's default
        // base URL.
        ApiService apiService = ApiClient.createService("http://api.map.baidu.com/", ApiService.class);
        // The request runs on the IO scheduler and the result comes back on the main thread, where
        // the location field is written.
        apiService.getLocationByIp(null, "YOUR_BAIDU_MAP_AK", null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Location>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so the location stays null and the next getLocation call
                    // requests it again.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Location location) {
                        handleLocation(location);
                    }

                    public void handleLocation(Location location) {
                        Logger.log(TAG, "location>>" + location);
                        AhzFinancialApp.this.location = location;
                        // Each successful response leads to one channel log post; province and
                        // city are null when the response has no address details.
                        saveChannelLog(getProvince(), getCity());
                    }
                });
    }

    public void saveChannelLog(String province, String city) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.saveChannelLog(province, city)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<String>>() {

                    @Override
                    public boolean onSuccess(Result<String> result) {
                        Logger.log(TAG, "channelSaveLog>>onSuccess-result:" + result);
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.log(TAG, "channelSaveLog>>onFailure-errorMsg:" + message);
                    }
                });
    }
}
