/*
 * Carries the fields of one share (type code, title, detail, thumb, activityLogo and url), and is
 * Serializable so it can travel whole through intents and bundles.
 */
package net.garrelin.app.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public int type;
    public String title;
    public String detail;
    public String thumb;
    public String activityLogo;
    public String url;

    /**
     * Only title, detail and url are required, and a single space passes, since TextUtils.isEmpty
     * checks only null and zero length.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(detail) && !TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", detail='" + detail + '\'' +
                ", thumb='" + thumb + '\'' +
                ", activityLogo='" + activityLogo + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
