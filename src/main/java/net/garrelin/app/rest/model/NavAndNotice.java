/*
 * Carries two lists in one response, filled by Gson from the JSON keys "nav" and "notice". Each
 * list stays null when its key is absent, so callers must check it before iterating.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavAndNotice {
    @SerializedName("nav")
    public List<Nav> navList;
    @SerializedName("notice")
    public List<Notice> noticeList;

    @Override
    public String toString() {
        return "NavAndNotice{" +
                "navList=" + navList +
                ", noticeList=" + noticeList +
                '}';
    }
}
