/*
 * One home popup ad: its id, image, Action and popup rules, plus the record of past popups. The
 * three setters write only the popup record fields, and toString prints everything for logging.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The home popup ad: read from getList.json, and stored by MainAdsDao with the popup record
 * (lastPopupTime, today, todayHasPopupTimes) that MainAdsHelper keeps. action is not a column.
 * Serializable, because MainAdsDialogFragment gets it in its arguments Bundle.
 */
public class MainAds implements Serializable {
    private static final long serialVersionUID = -9127771425992061126L;
    /**
     * A boxed Long, so it can be null, unlike the long ids of Banner and LauncherAds.
     */
    public Long id;
    public String image;
    /**
     * The JSON key is "sAction", as in Nav and SuspendedAds.
     */
    @SerializedName("sAction")
    public Action action;
    /**
     * 0 every time, 1 once a day, 2 more than 7 days apart, 3 more than 30 days apart, 4 once.
     */
    public int frequence;
    /**
     * 0 means no daily cap.
     */
    public int popupMaxTimes;
    public Date lastPopupTime;
    public Date today;
    public int todayHasPopupTimes;

    public void setLastPopupTime(Date lastPopupTime) {
        this.lastPopupTime = lastPopupTime;
    }

    public void setToday(Date today) {
        this.today = today;
    }

    public void setTodayHasPopupTimes(int todayHasPopupTimes) {
        this.todayHasPopupTimes = todayHasPopupTimes;
    }

    @Override
    public String toString() {
        return "MainAds{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", action=" + action +
                ", frequence=" + frequence +
                ", popupMaxTimes=" + popupMaxTimes +
                ", lastPopupTime=" + lastPopupTime +
                ", today=" + today +
                ", todayHasPopupTimes=" + todayHasPopupTimes +
                '}';
    }
}
