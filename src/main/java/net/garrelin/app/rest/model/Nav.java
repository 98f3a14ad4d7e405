/*
 * Holds one navigation entry that Gson fills from JSON: title, summary and image strings, integer
 * status and position codes, a popup limit, and a nested Action. Primitive fields missing from the
 * JSON keep their Java default of 0.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Nav implements Serializable {
    /**
     * Keeping this constant fixed lets Java serialization read a Nav written before a compatible
     * change, such as an added field. Serializing a Nav also writes its Action, so that object
     * must be Serializable whenever it is non-null.
     */
    private static final long serialVersionUID = -2390085831150191001L;
    public long id;
    public String title;
    public String summary;
    public String image;
    public int status;
    public int position;
    public int popupMaxTimes;
    /**
     * Gson reads and writes this field only under the key "sAction", so a JSON key named "action"
     * is ignored.
     */
    @SerializedName("sAction")
    public Action action;

    @Override
    public String toString() {
        return "Nav{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", image='" + image + '\'' +
                ", status=" + status +
                ", position=" + position +
                ", popupMaxTimes=" + popupMaxTimes +
                ", action=" + action +
                '}';
    }
}
