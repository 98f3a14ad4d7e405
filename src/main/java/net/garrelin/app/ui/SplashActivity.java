/*
 * Runs the launch screen. onCreate sets the theme, starts a service, clears the cache folder and
 * two WebView databases, and turns off the app's gesture-unlock requirement. Each onResume picks
 * one path. If a permission is missing, a dialog appears after a second. If the guide page is due,
 * a short countdown runs and then opens it. Otherwise the ad list is requested while a cached ad
 * image is tried a second later. Countdown ticks update the skip text and end on the guide or main
 * screen. The resumed flag and onPause keep a paused screen from navigating.
 */
package net.garrelin.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.lang.ref.WeakReference;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.CacheCleaner;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.PrefsUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.LauncherAds;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.utils.AppConfig;
import net.garrelin.app.service.OnClearFromRecentService;
import net.garrelin.app.ui.fragment.PermissionRequiredDialogFragment;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

  static final String TAG = SplashActivity.class.getSimpleName();

  @BindView(R.id.ads_container_layout)
  View mAdsContainerLayout;

  @BindView(R.id.ads_image)
  ImageView mAdsImage;

  @BindView(R.id.skip_text)
  TextView mSkipText;

  /**
   * Main-thread handler for the delayed dialog, the ad image check and each countdown's first
   * tick; onPause drops all its messages and nulls it, so every method that posts re-creates it
   * when null.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * First item of the server's ad list; it stays null until a request returns a non-empty list,
   * and the click events send its id or an empty string.
   */
  LauncherAds adsData;
  Subscription adsSubscription;
  /**
   * Set in onResume and cleared in onPause; the ad image callbacks and the countdown only navigate
   * while it is true.
   */
  boolean resumed;
  /** The latest countdown, whose later ticks are posted on the decor view. */
  CountdownRunnable countdown;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    ButterKnife.bind(this);

    applyTheme();
    startClearFromRecentService();
    clearWebViewCache();

    getAhzApp().setGestureUnlockRequired(false);
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;

    // Permissions are checked first, so neither the countdown nor the ad request starts until all
    // four are granted.
    if (!hasRequiredPermissions()) {
      showDialogDelayed();
    } else if (shouldShowGuidePage(this)) {
      startCountdown();
    } else {
      startAdsFlow();
    }
  }

  @OnClick({ R.id.ads_image, R.id.skip_text })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ads_image:
        onAdClicked();
        break;
      case R.id.skip_text:
        onSkipClicked();
        break;
    }
  }

  private void onSkipClicked() {
    com.umeng.analytics.MobclickAgent.onEvent(this, "event_0000", adsData != null ? String.valueOf(adsData.id) : "");
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  private void onAdClicked() {
    com.umeng.analytics.MobclickAgent.onEvent(this, "event_0001", adsData != null ? String.valueOf(adsData.id) : "");
    // A tap on the ad before adsData arrives only logs the event; otherwise the main screen opens
    // with the extra set to true, the ad's action is routed on top of it, and the gesture check is
    // marked done.
    if (adsData != null) {
      startActivity(new Intent(this, MainActivity.class).putExtra(
          "net.garrelin.app.intent.EXTRA_HAS_GESTURE_PASSWORD_UNLOCK_REQUIRED_CHECKED", true));
      ActionRouter.route(getApplicationContext(), adsData.action);
      getAhzApp().markGestureUnlockChecked();
      finish();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    resumed = false;
    // Stopping the request, the handler posts and the countdown's later ticks means nothing
    // navigates while paused; the next onResume starts the chosen flow over.
    if (adsSubscription != null) adsSubscription.unsubscribe();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    getWindow().getDecorView().removeCallbacks(countdown);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.fade_out);
  }

  private void applyTheme() {
    setTheme(R.style.SplashTheme);
  }

  private void startClearFromRecentService() {
    startService(new Intent(this, OnClearFromRecentService.class));
  }

  private void clearWebViewCache() {
    CacheCleaner.clearCacheFolder(getCacheDir(), 0);
    deleteDatabase("webview.db");
    deleteDatabase("webviewCache.db");
  }

  // True only when the phone and storage permissions are all granted.
  private boolean hasRequiredPermissions() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    return true;
  }

  private void showDialogDelayed() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        PermissionRequiredDialogFragment.newInstance().show(SplashActivity.this.getSupportFragmentManager(), null);
      }
    }, 1000);
  }

  /**
   * Returns {@code true} if the activity should show a 'guide' page.
   */
  private static boolean shouldShowGuidePage(final Context context) {
    // The guide is due when the stored version code is below the current one; the default of -1
    // makes it due on first run. For example, stored 5 and current 6 gives true, and stored 6
    // gives false.
    int versionCode = AppConfig.getInstance().getVersionCode();
    int guideVersionCode = PrefsUtils.getPreference(context, "guide_page", -1).intValue();
    return guideVersionCode < versionCode;
  }

  private void startCountdown() {
    if (handler == null) handler = new Handler(Looper.getMainLooper());
    // Kept in the field so onPause can remove its later ticks, which it posts on the decor view
    // rather than on the handler.
    handler.post(countdown = new CountdownRunnable(this, 1000));
  }

  private void startLongCountdown() {
    if (handler == null) handler = new Handler(Looper.getMainLooper());
    // A 3000 ms countdown ticks at 3, 2, 1 and 0, giving the user about three seconds to tap the
    // ad or skip.
    handler.post(countdown = new CountdownRunnable(this, 3000));
  }

  private void startAdsFlow() {
    // The request and the image check run side by side; the image check waits one second, so
    // adsData is used only if the response arrived by then.
    requestLauncherAds();
    showAdImage();
  }

  private void requestLauncherAds() {
    adsSubscription = ApiClient.createService(ApiService.class)
        .getLauncherAds(1, 2, 2)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResultSubscriber<Result<List<LauncherAds>>>() {
          @Override public boolean onSuccess(Result<List<LauncherAds>> listResult) {
            List<LauncherAds> data = listResult.result;
            if (data == null || data.isEmpty()) {
              // An empty or null list falls back to the short countdown, as a failed request does.
              startCountdown();
            } else {
              adsData = data.get(0);
            }
            return false;
          }

          @Override public void onFailure(String code, String message) {
            startCountdown();
          }
        });
  }

  private void showAdImage() {
    if (handler == null) handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        Context activity = SplashActivity.this;
        if (adsData != null) {
          // The image is only taken from Glide's cache, so an ad whose image was never downloaded
          // fails here rather than waiting on the network.
          com.bumptech.glide.Glide.with(activity)
              .load(adsData.image)
              .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true))
              .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource,
                    Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource,
                    boolean isFirstResource) {
                  Logger.log(TAG, "Glide>>onResourceReady");
                  mAdsImage.setImageDrawable(resource);
                  // On a cache hit the ad container appears and the three-second countdown begins.
                  mAdsContainerLayout.setVisibility(View.VISIBLE);
                  startLongCountdown();
                  return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                    com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                  Logger.log(TAG, "Glide>>onLoadFailed");
                  // The image is downloaded into the cache in the background so a later launch can
                  // show it, and this launch goes straight to the main screen.
                  com.bumptech.glide.Glide.with(activity).download(adsData.image).preload();
                  if (!SplashActivity.this.isFinishing() && resumed) {
                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                  }
                  return false;
                }
              })
              .preload();
        } else if (!SplashActivity.this.isFinishing() && resumed) {
          startActivity(new Intent(activity, MainActivity.class));
          finish();
        }
      }
    }, 1000);
  }

  /**
   * Holds the activity weakly so pending posts do not keep it alive, and returns quietly once it
   * is gone or finishing.
   */
  private static class CountdownRunnable implements Runnable {
    private WeakReference<SplashActivity> activityRef;
    private long remainingMillis;

    private CountdownRunnable(SplashActivity activity, long remainingMillis) {
      this.activityRef = new WeakReference<>(activity);
      this.remainingMillis = remainingMillis;
    }

    @Override public void run() {
      SplashActivity activity = activityRef.get();
      if (activity == null || activity.isFinishing()) return;

      TextView textView = (TextView) activity.findViewById(R.id.skip_text);
      if (textView != null) {
        // Shows whole seconds left; for example, 3000 ms shows 3.
        textView.setText(
            activity.getString(R.string.skip_text, remainingMillis / 1000));
        textView.setVisibility(View.VISIBLE);
      }

      View decorView = activity.getWindow().getDecorView();
      // A paused activity gets its skip text hidden and no further tick scheduled.
      if (!activity.resumed) {
        textView.setVisibility(View.INVISIBLE);
        decorView.removeCallbacks(null);
      } else if (remainingMillis == 0) {
        decorView.removeCallbacks(this);
        // The current version code is stored before the guide opens, so the next launch takes the
        // ad path instead.
        if (shouldShowGuidePage(activity)) {
          PrefsUtils.putPreference(activity, "guide_page",
              AppConfig.getInstance().getVersionCode());
          activity.startActivity(new Intent(activity, GuidePageActivity.class));
          activity.finish();
        } else {
          activity.startActivity(new Intent(activity, MainActivity.class));
          activity.finish();
        }
      } else {
        // A 1000 ms countdown shows 1, drops to 0, and one second later navigates, about one
        // second in total.
        remainingMillis -= 1000;
        decorView.postDelayed(this, 1000);
      }
    }
  }
}
