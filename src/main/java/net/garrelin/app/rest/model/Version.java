/*
 * Holds one app version entry parsed from JSON: a version code and name, a title, a URL, an int
 * type, a start and end time, and a list of description lines.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Version implements Serializable {
    public int versionCode;
    public String versionName;
    public String title;
    public String url;
    public int type;
    public Date startTime;
    public Date endTime;
    /**
     * Filled from the JSON key "versionDesc2". A plain "versionDesc" key is ignored, and a missing
     * key leaves the list null.
     */
    @SerializedName("versionDesc2")
    public List<String> versionDesc;

    @Override
    public String toString() {
        return "Version{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", versionDesc=" + versionDesc +
                '}';
    }
}
