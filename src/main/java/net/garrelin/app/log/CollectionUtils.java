/*
 * Reports whether a collection is non-null and holds at least ten elements.
 */
package net.garrelin.app.log;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isLargeCollection(Collection collection) {
        return collection != null && !collection.isEmpty() && collection.size() >= 10;
    }
}
