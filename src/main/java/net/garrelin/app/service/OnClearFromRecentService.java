/*
 * A started, unbound service whose only work happens when the user removes the app's task.
 */
package net.garrelin.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;

import net.garrelin.app.AhzFinancialApp;

/**
 * 启动页开启的服务：用户从最近任务中划掉应用时，做和正常退出（AhzFinancialApp.exitApp）一样的记录。
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart it after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The cast requires the application object to be AhzFinancialApp.
        AhzFinancialApp app = (AhzFinancialApp) getApplication();
        MobclickAgent.onKillProcess(this);
        app.saveBackgroundTime();
        app.setMainAdsPopped(false);
        app.setNormalExit(true);
        // The service stops itself once the exit state is saved.
        stopSelf();
    }
}
