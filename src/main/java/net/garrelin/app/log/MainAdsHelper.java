/*
 * Decides whether a home-page ad may pop up, records each popup, and shows it. loadAndPopup first
 * calls allowPopup, which reads the stored record by ad id, applies the daily cap and frequency
 * rule, and replaces the stored records with the incoming ad. It then asks Glide for the image
 * from cache only. When the image is cached, popupImmediately increments the day's count, stamps
 * the popup time, shows the dialog fragment and sets a preference flag. On a cache miss the image
 * is only downloaded.
 */
package net.garrelin.app.log;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import java.util.Date;

import net.garrelin.app.rest.model.MainAds;
import net.garrelin.app.session.DbManager;
import net.garrelin.app.ui.fragment.MainAdsDialogFragment;

public class MainAdsHelper {
    public static final String TAG = MainAdsHelper.class.getSimpleName();

    /**
     * 根据弹框规则与已弹框记录，判断首页广告是否允许弹框，并保存本次的弹框记录
     *
     * context或ads为null时不弹框
     *
     * @return 是否允许弹框
     */
    public static boolean allowPopup(Context context, MainAds ads) {
        if (context == null || ads == null) {
            return false;
        }

        DbManager dbManager = DbManager.getInstance(context);
        MainAds dbMainAds = dbManager.getMainAdsById(ads.id);
        Logger.log(TAG, "allowPopupMainAds>>dbMainAds:" + dbMainAds);

        boolean allowPopup = false;
        Date lastPopupTime = null;
        int todayHasPopupTimes = 0;

        int frequence = ads.frequence;
        int popupMaxTimes = ads.popupMaxTimes;
        Date current = new Date();
        // No stored record means the ad has not been seen, so it is allowed and starts the day
        // with a count of 0.
        if (dbMainAds == null) {
            allowPopup = true;
            ads.today = current;
            ads.todayHasPopupTimes = 0;
        } else {
            lastPopupTime = dbMainAds.lastPopupTime;

            // 今日已弹框次数
            if (dbMainAds.today != null && DateFormat.format("yyyy-MM-dd", dbMainAds.today).equals(DateFormat.format("yyyy-MM-dd", current))) {
                todayHasPopupTimes = dbMainAds.todayHasPopupTimes;
            } else {
                todayHasPopupTimes = 0;
            }

            // 有可能今天第一弹，也有可能不是今天第一弹，但已弹框次数值则是重新计数的（todayHasPopupTimes=0）
            if (popupMaxTimes != 0 && todayHasPopupTimes >= popupMaxTimes) {
                allowPopup = false;
            } else {
                // frequence codes: 0 means every time, 1 once per day, 2 once per 7 days since
                // lastPopupTime, 3 once per 30 days, and 4 only once ever. Any other value leaves
                // allowPopup false.
                if (frequence == 0) {
                    allowPopup = true;
                } else if (frequence == 1) {
                    allowPopup = todayHasPopupTimes < 1;
                } else if (frequence == 2) {
                    // 7*24*60*60*1000L is 604800000 ms; the comparison is strict, so exactly seven
                    // days is not enough.
                    if (lastPopupTime == null || current.getTime() - lastPopupTime.getTime() > 7 * 24 * 60 * 60 * 1000L) {
                        allowPopup = true;
                    }
                } else if (frequence == 3) {
                    if (lastPopupTime == null || current.getTime() - lastPopupTime.getTime() > 30 * 24 * 60 * 60 * 1000L) {
                        allowPopup = true;
                    }
                } else if (frequence == 4) {
                    allowPopup = lastPopupTime == null;
                }
            }

            // Copies the stored state onto the incoming ad so the save below keeps it; allowPopup
            // itself never increments the count.
            ads.lastPopupTime = lastPopupTime;
            ads.today = current;
            ads.todayHasPopupTimes = todayHasPopupTimes;
        }
        // Every stored ad is deleted before saving, so only the latest ad's record survives, and
        // this write happens even when the popup is refused.
        dbManager.deleteAllMainAds();
        dbManager.saveMainAds(ads);
        dbManager.close();
        return allowPopup;
    }

    /**
     * 立即弹框，用于Glide onResourceReadyListener回调中，此时img一定预加载完成
     */
    public static void popupImmediately(android.support.v7.app.AppCompatActivity activity, MainAds ads) {
        if (activity == null || ads == null) {
            return;
        }

        DbManager dbManager = DbManager.getInstance(activity);
        MainAds dbMainAds = dbManager.getMainAdsById(ads.id);
        Logger.log(TAG, "popupMainAdsImmediately>>dbMainAds:" + dbMainAds);
        Date current = new Date();
        // The first popup records a count of 1; otherwise the stored count increments only when
        // its day is today, else it restarts at 1.
        if (dbMainAds == null) {
            ads.setLastPopupTime(current);
            ads.setToday(current);
            ads.setTodayHasPopupTimes(1);
            dbManager.insertMainAds(ads);
        } else {
            if (dbMainAds.today != null && DateFormat.format("yyyy-MM-dd", dbMainAds.today).equals(DateFormat.format("yyyy-MM-dd", current))) {
                ads.setLastPopupTime(current);
                ads.setToday(current);
                ads.setTodayHasPopupTimes(dbMainAds.todayHasPopupTimes + 1);
            } else {
                ads.setLastPopupTime(current);
                ads.setToday(current);
                ads.setTodayHasPopupTimes(1);
            }
            dbManager.saveMainAds(ads);
        }
        dbManager.close();
        // The dialog is shown only after the record is saved and the database closed.
        MainAdsDialogFragment fragment = MainAdsDialogFragment.newInstance(ads);
        fragment.show(activity.getSupportFragmentManager(), "main_ads_dialog");

        // 标识已弹框
        PrefsUtils.putPreference(activity, "has_popupped_main_ads", true);
    }

    /**
     * 本地依赖Glide载入图片资源，预加载完成后弹框
     */
    public static void loadAndPopup(final android.support.v7.app.AppCompatActivity activity, final MainAds ads) {
        // The check runs, and writes to the database, before the image is known to be cached.
        if (allowPopup(activity, ads)) {
            com.bumptech.glide.Glide.with(activity).load(ads.image)
                .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    Logger.log(TAG, "Glide>>onLoadFailed");
                    // On a cache miss the image is only downloaded into Glide's cache and no
                    // dialog is shown; a later call can then find it cached.
                    com.bumptech.glide.Glide.with(activity).download(ads.image).preload();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    Logger.log(TAG, "Glide>>onResourceReady");
                    // Reached only for a cached image, because of onlyRetrieveFromCache(true).
                    popupImmediately(activity, ads);
                    return false;
                }
            }).preload();
        }
    }
}
