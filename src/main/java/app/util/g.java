package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers called from Java and Kotlin: a() an empty list, a(items) a new ArrayList of them,
 * b(list) the last element or null.
 */
public final class g {

    private g() {
    }

    public static <T> List<T> a() {
        return CollectionUtilsKtKt.emptyList();
    }

    @SafeVarargs
    public static <T> ArrayList<T> a(T... items) {
        return CollectionUtilsKtKt.arrayListOf(items);
    }

    public static <T> T b(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(CollectionUtilsKtKt.lastIndex(list));
    }
}
