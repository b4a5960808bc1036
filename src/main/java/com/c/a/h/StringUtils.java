package com.c.a.h;

/**
 * String checks of the maker's library: isEmpty, isNotEmpty, equals and startsWith.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when the text has at least one character. */
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equals(String x, String y) {
        // Unlike String.equals, two nulls count as equal here.
        return x == null ? y == null : x.equals(y);
    }

    /** True when the text is not null and starts with the prefix. */
    public static boolean startsWith(String s, String prefix) {
        // A null text or null prefix gives false. An empty prefix matches any non-null text.
        return s != null && prefix != null && s.startsWith(prefix);
    }
}
