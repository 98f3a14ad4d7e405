/*
 * A project category from the server, with its name, its icon and the projects listed under it.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, because Project holds one. ProjectListAdapter points each Project in spList back
 * at its Category.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 2396628522552535231L;
    /**
     * 10 shows the "more" link.
     */
    public int categoryId;
    public String categoryName;
    public String categoryIcon;
    /**
     * Gson leaves this null when the key is missing, and toString allows for that.
     */
    public List<Project> spList;

    /**
     * Prints only the size of spList: its projects print their category, so printing them here
     * would recurse without end.
     */
    @Override
    public String toString() {
        return "Category{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", categoryIcon='" + categoryIcon + '\'' +
                ", spList.size=" + (spList == null ? null : spList.size()) +
                '}';
    }
}
