/*
 * Holds one notice parsed from JSON: id, title, integer type and read flag, a time, and a list of
 * Content parts. Content is an inner class, so each part is tied to an enclosing Notice instance.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Notice implements Serializable {
    private static final long serialVersionUID = -5289465232407740516L;
    public long id;
    public String title;
    /**
     * Filled only from the JSON key "pmList", so a "contentList" key in the payload is ignored.
     */
    @SerializedName("pmList")
    public List<Content> contentList;
    public int type;
    public int isRead;
    public Date addTime;


    @Override
    public String toString() {
        return "Notice{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", contentList=" + contentList +
                ", type=" + type +
                ", isRead=" + isRead +
                ", addTime=" + addTime +
                '}';
    }

    /**
     * The class is not static, so each Content keeps a hidden reference to a Notice, and Java
     * serialization writes that Notice along with it. It declares no serialVersionUID, so the JVM
     * derives one from the class shape.
     */
    public class Content implements Serializable {
        public long contentId;
        public String summary;
        public String content;

        @Override
        public String toString() {
            return "Content{" +
                    "contentId=" + contentId +
                    ", summary='" + summary + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
