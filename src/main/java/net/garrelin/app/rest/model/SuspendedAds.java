/*
 * Holds one ad entry parsed from JSON. It has the same fields as Nav plus an int frequence, with
 * the nested Action read from the "sAction" key.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuspendedAds implements Serializable {
    /**
     * Serializing this object also writes the Action in action, so that object must be
     * Serializable whenever it is non-null.
     */
    private static final long serialVersionUID = 7056766533049030107L;
    public long id;
    public String title;
    public String summary;
    public String image;
    public int status;
    public int position;
    public int frequence;
    public int popupMaxTimes;
    /**
     * Only the JSON key "sAction" maps here; a key named "action" is ignored.
     */
    @SerializedName("sAction")
    public Action action;

    @Override
    public String toString() {
        return "SuspendedAds{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", image='" + image + '\'' +
                ", status=" + status +
                ", position=" + position +
                ", frequence=" + frequence +
                ", popupMaxTimes=" + popupMaxTimes +
                ", action=" + action +
                '}';
    }
}
