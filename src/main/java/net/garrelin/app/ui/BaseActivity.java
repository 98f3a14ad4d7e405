/*
 * Base activity whose instances are passed to ActivityStack in onCreate and again in onDestroy. It
 * picks a theme from StatusBarUtils.needsStatusBarTint(), and reports page start and end to
 * MobclickAgent under the title captured at creation. While alive it listens for two local
 * broadcasts. A certificate-path broadcast shows one warning dialog; a token-expired broadcast,
 * handled only while a user is logged in, ends the session and restarts MainActivity in a fresh
 * task.
 */
package net.garrelin.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import net.garrelin.app.AhzFinancialApp;
import net.garrelin.app.R;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.StatusBarUtils;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.session.ActivityStack;
import net.garrelin.app.session.UserSession;

public class BaseActivity extends AppCompatActivity {

    /**
     * At most one warning dialog is kept: each new broadcast dismisses the one still showing
     * before building another, so repeated broadcasts never stack dialogs.
     */
    private AlertDialog alertDialog;

    /**
     * Set once in onCreate from getTitle(), where String.valueOf turns a null title into the text
     * "null". onResume and onPause use it as the page name.
     */
    protected String pageTitle;

    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if ("net.garrelin.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION".equals(action)) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                alertDialog = new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(R.string.network_is_unsafe_dialog_title)
                        .setMessage(R.string.network_is_unsafe_dialog_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                alertDialog.show();
            } else if ("net.garrelin.app.intent.ACTION_TOKEN_EXPIRED".equals(action) && UserSession.getInstance().isLoggedIn()) {
                // Runs only while logged in, so a second expiry broadcast after logout does
                // nothing. clearAlias is called before logout, then MainActivity is started;
                // CLEAR_TASK takes effect only together with NEW_TASK and removes the activities
                // already in the task.
                Toast.makeText(context, R.string.please_login_again, Toast.LENGTH_SHORT).show();
                JPushAliasHelper.clearAlias(context);
                UserSession.getInstance().logout();
                Intent newIntent = new Intent(context, MainActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(newIntent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // setTheme has to run before any view is inflated, so subclasses that inflate after
        // super.onCreate get the chosen theme.
        applyTheme();
        initPageTitle();
        initUmengAnalytics();
        registerReceivers();
    }

    private void applyTheme() {
        if (StatusBarUtils.needsStatusBarTint()) {
            setTheme(R.style.AppTheme_WindowLightStatusBarSupport);
        } else {
            setTheme(R.style.AppTheme);
        }

        StatusBarUtils.setTranslucentStatusBar(this);
    }

    private void initPageTitle() {
        pageTitle = String.valueOf(getTitle());
    }

    private void initUmengAnalytics() {
        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        // Automatic activity duration tracking is off, so page time comes only from the
        // onPageStart and onPageEnd calls in onResume and onPause.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        com.umeng.analytics.MobclickAgent.setScenarioType(this, com.umeng.analytics.MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.garrelin.app.intent.ACTION_CERT_PATH_VALIDATOR_EXCEPTION");
        intentFilter.addAction("net.garrelin.app.intent.ACTION_TOKEN_EXPIRED");

        // the session actions come only from this app
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("umeng", "onPageStart>>" + pageTitle);
        com.umeng.analytics.MobclickAgent.onPageStart(pageTitle);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("umeng", "onPageEnd>>" + pageTitle);
        com.umeng.analytics.MobclickAgent.onPageEnd(pageTitle);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the pushActivity call made in onCreate.
        ActivityStack.getInstance().finishActivity(this);
        // Pairs with registerReceiver in onCreate.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
    }

    public AhzFinancialApp getAhzApp() {
        // Throws ClassCastException unless the application object is an AhzFinancialApp.
        return (AhzFinancialApp) getApplication();
    }
}
