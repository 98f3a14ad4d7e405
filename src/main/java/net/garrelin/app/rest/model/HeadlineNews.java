/*
 * One headline news entry as the server sends it: id, title, small image, source and publish time,
 * with a toString for logging.
 */
package net.garrelin.app.rest.model;

import java.util.Date;

public class HeadlineNews {
    public long id;
    public String title;
    public String smallImg;
    public String source;
    public Date publishTime;

    @Override
    public String toString() {
        return "HeadlineNews{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", smallImg='" + smallImg + '\'' +
                ", source='" + source + '\'' +
                ", publishTime=" + publishTime +
                '}';
    }
}
