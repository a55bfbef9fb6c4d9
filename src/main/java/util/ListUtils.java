/*
 * Finds the first element equal to the item by equals() and overwrites only that one.
 */
package util;

import java.util.List;

public class ListUtils {

    /**
     * Puts item in place of the element equal to it; returns that index, or -1 if none is equal.
     */
    public static <T> int replace(List<T> list, T item) {
        int index = list.indexOf(item);
        if (index >= 0) {
            list.set(index, item);
        }
        return index;
    }
}
