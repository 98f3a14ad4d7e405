/*
 * Hosts a web page in a DWebView whose scripts reach the app through a JsBridge; the page can show
 * or hide a share menu item and ask for a share. share moves to the UI thread and checks storage
 * permissions. It then either opens the system share chooser or hands off to
 * WebViewSharePermissionHelper. From API 22 on, the chooser reports the picked app through a
 * PendingIntent broadcast; shareChosenReceiver passes the package name to the waiting
 * ShareListener once. The receiver is registered in onCreate and unregistered in onDestroy, and
 * that pairing must be kept.
 */
package net.garrelin.app.ui;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.garrelin.app.R;
import net.garrelin.app.entity.ShareInfo;
import net.garrelin.app.jsbridge.JsBridge;
import net.garrelin.app.log.Logger;
import net.garrelin.app.share.ShareHandler;
import net.garrelin.app.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import wendu.dsbridge.DWebView;

/**
 * 网页页面：在 DWebView 中打开 EXTRA_URL，网页通过 JsBridge 调用应用。网页可以打开分享按钮，
 * 分享经存储权限检查后用系统的分享选择器发出。EXTRA_SYSTEM_MAINTAINING 为真时它是系统维护页，
 * 应用里只剩这一页，没有返回上级的箭头。
 */
public class WebViewActivity extends BaseActivity implements ShareHandler {
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Both permissions must be held before the chooser opens; otherwise the request goes through
     * the permission helper.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The receiver's filter and the PendingIntent both use this action, and the PendingIntent is
     * limited to this app's package.
     */
    private static final String ACTION_SHARE_CHOSEN = "net.garrelin.app.intent.ACTION_SHARE_CHOSEN";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.web_view)
    DWebView mWebView;

    /**
     * Read by onPrepareOptionsMenu and changed only through setShareButtonShown, on the UI thread.
     */
    boolean shareButtonShown;

    /** Told which app the user picked in the share chooser. */
    ShareListener pendingShareListener;

    /**
     * Registered without a handler, so it runs on the main thread, as do the share methods that
     * set pendingShareListener.
     */
    private final BroadcastReceiver shareChosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            if (pendingShareListener != null && target != null) {
                JSONObject result = new JSONObject();
                try {
                    // The listener receives code 0 and the chosen app's package name as platform.
                    result.put("code", 0);
                    result.put("platform", target.getPackageName());
                } catch (JSONException e) {
                    Logger.log(TAG, "share result>>" + e);
                }
                pendingShareListener.handleResult(result);
                // Clearing the listener makes a later broadcast without a new share do nothing, so
                // each share reports at most once.
                pendingShareListener = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        // The title stays empty until the page reports its own title through onReceivedTitle.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // During maintenance this page is all that is left of the app: there is nothing to go up to.
        boolean systemMaintaining = getIntent().getBooleanExtra("net.garrelin.app.intent.EXTRA_SYSTEM_MAINTAINING", false);
        actionBar.setDisplayOptions(systemMaintaining ? ActionBar.DISPLAY_SHOW_TITLE
                : ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // JavaScript must be on for the page's scripts and the bridge to run; DOM storage lets
        // pages use localStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open in this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mToolbar.setTitle(title);
            }
        });
        // Set before loadUrl so the bridge already exists when the page's scripts first run.
        mWebView.setJavascriptInterface(new JsBridge(this, mWebView));

        // Registered before any share can start, so a chooser result is never missed while the
        // activity lives.
        registerReceiver(shareChosenReceiver, new IntentFilter(ACTION_SHARE_CHOSEN));

        // getPageUrl is protected, so a subclass can supply the address instead of EXTRA_URL.
        mWebView.loadUrl(getPageUrl());
    }

    /** The page to open. */
    protected String getPageUrl() {
        return getIntent().getStringExtra("net.garrelin.app.intent.EXTRA_URL");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after supportInvalidateOptionsMenu, which is how setShareButtonShown makes a
        // change visible.
        menu.findItem(R.id.action_share).setVisible(shareButtonShown);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                // The share button shares the page itself.
                ShareInfo shareInfo = new ShareInfo();
                // The share button uses the page title as both title and detail, and the page's
                // current address as the link.
                shareInfo.title = mWebView.getTitle();
                shareInfo.detail = mWebView.getTitle();
                shareInfo.url = mWebView.getUrl();
                share(shareInfo, new ShareListener(this));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history first and leaves the activity only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setShareButtonShown(final boolean shown) {
        // The flag and the menu are changed on the UI thread; supportInvalidateOptionsMenu then
        // leads to onPrepareOptionsMenu reading the new value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareButtonShown = shown;
                supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * Shares once the storage permissions are held; until then the permission helper asks for them
     * and calls this again after the grant.
     */
    @Override
    public void share(final ShareInfo shareInfo, final ShareListener shareListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtils.hasSelfPermissions(WebViewActivity.this, STORAGE_PERMISSIONS)) {
                    openShareChooser(shareInfo, shareListener);
                } else {
                    requestSharePermissions(shareInfo, shareListener);
                }
            }
        });
    }

    protected void requestSharePermissions(ShareInfo shareInfo, ShareListener shareListener) {
        WebViewSharePermissionHelper.shareFromWebView(this, shareInfo, shareListener);
    }

    private void openShareChooser(ShareInfo shareInfo, ShareListener shareListener) {
        // Invalid or null share info is logged and dropped, and the listener is never told.
        if (shareInfo == null || !shareInfo.isValid()) {
            Logger.log(TAG, "share>>invalid:" + shareInfo);
            return;
        }
        // The text joins title, detail and link on separate lines: title "A", detail "B" and link
        // "u" give "A\nB\nu".
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                .putExtra(Intent.EXTRA_TEXT, shareInfo.title + "\n" + shareInfo.detail + "\n" + shareInfo.url);
        String title = getString(R.string.share_chooser_title);
        // Before API 22 there is no createChooser variant taking an IntentSender, so no choice is
        // reported and pendingShareListener is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Only the latest share's listener is kept; a new share replaces an earlier one still
            // waiting for its result.
            pendingShareListener = shareListener;
            // The system fills in the picked app, so the intent must stay mutable.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses the same
            // PendingIntent.
            PendingIntent chosen = PendingIntent.getBroadcast(this, 0,
                    new Intent(ACTION_SHARE_CHOSEN).setPackage(getPackageName()), flags);
            startActivity(Intent.createChooser(send, title, chosen.getIntentSender()));
        } else {
            startActivity(Intent.createChooser(send, title));
        }
    }

    /**
     * Goes on with the permission request without showing any rationale to the user.
     */
    void showStorageRationale(PermissionRequest request) {
        request.proceed();
    }

    void onStorageNeverAskAgain() {
        Toast.makeText(this, R.string.share_permission_storage_never_askagain, Toast.LENGTH_SHORT).show();
    }

    void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.share_permission_storage_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the helper can decide whether to share or to call the
        // denial handlers.
        WebViewSharePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the web view is destroyed; a chooser result arriving
        // after this point is no longer delivered.
        unregisterReceiver(shareChosenReceiver);
        mWebView.destroy();
        super.onDestroy();
    }
}
