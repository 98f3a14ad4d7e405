/*
 * A tap target made of an int type and a string argument. It is built empty for JSON parsing, or
 * filled through the two-argument constructor.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;

/**
 * Where a tap leads: ActionRouter reads type, and ext carries the type's argument. Serializable,
 * because Nav, SuspendedAds and MainAds carry it in a Bundle.
 */
public class Action implements Serializable {
    /**
     * Fixed, so that a serialized Action still reads back after the class changes.
     */
    private static final long serialVersionUID = 1549389133064935591L;
    public int type;
    public String ext;

    public Action() {
    }

    public Action(int type, String ext) {
        this.type = type;
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "Action{" +
                "type=" + type +
                ", ext='" + ext + '\'' +
                '}';
    }
}
