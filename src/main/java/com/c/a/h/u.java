package com.c.a.h;

/**
 * String checks of the maker's library (its StringUtils, kept under the name most callers use):
 * a(s) is empty, b(s) is not empty, a(x, y) equal, b(s, prefix) starts with.
 */
public final class u {

    private u() {
    }

    /** True when the text is null or has no characters. */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

    /** True when the text has at least one character. */
    public static boolean b(String s) {
        return !a(s);
    }

    /** True when both are null or both hold the same characters. */
    public static boolean a(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }

    /** True when the text is not null and starts with the prefix. */
    public static boolean b(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }
}
