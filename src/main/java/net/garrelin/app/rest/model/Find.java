/*
 * One item of the Find list: an image, a range code for its state and the Action for a tap, with a
 * toString for logging.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

public class Find {
    public String image;
    /**
     * 1 ongoing, 2 upcoming, 3 ended.
     */
    public int range;
    /**
     * Find items come both from recentActivities.json and from getList.json, whose ads carry the
     * action under "sAction", so both keys bind.
     */
    @SerializedName(value = "action", alternate = {"sAction"})
    public Action action;

    @Override
    public String toString() {
        return "Find{" +
                "image='" + image + '\'' +
                ", range=" + range +
                ", action=" + action +
                '}';
    }
}
