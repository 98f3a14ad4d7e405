/*
 * The launch-screen ad read from JSON: its id, its image and the Action run when it is tapped.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

public class LauncherAds {
    public long id;
    public String image;
    /**
     * The JSON key is "sAction", as in Nav and SuspendedAds.
     */
    @SerializedName("sAction")
    public Action action;

    @Override
    public String toString() {
        return "LauncherAds{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", action=" + action +
                '}';
    }
}
