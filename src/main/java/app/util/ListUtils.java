package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers called from Java and Kotlin: emptyList() an empty list, arrayListOf(items) a new
 * ArrayList of them, lastOrNull(list) the last element or null.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> emptyList() {
        return CollectionUtilsKt.emptyList();
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... items) {
        return CollectionUtilsKt.arrayListOf(items);
    }

    public static <T> T lastOrNull(List<T> list) {
        // The null and empty checks must come first: on an empty list lastIndex is -1 and get(-1)
        // would throw.
        return list == null || list.isEmpty() ? null : list.get(CollectionUtilsKt.lastIndex(list));
    }
}
