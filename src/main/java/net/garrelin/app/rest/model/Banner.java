/*
 * A home banner: its id, its image and the Action run when it is tapped.
 */
package net.garrelin.app.rest.model;

public class Banner {
    public long id;
    public String image;
    public Action action;

    @Override
    public String toString() {
        return "Banner{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", action=" + action +
                '}';
    }
}
