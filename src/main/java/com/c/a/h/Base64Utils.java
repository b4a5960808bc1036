package com.c.a.h;

import android.util.Base64;

/**
 * Base64 of the maker's library: encode(byte[]) and decode(String) (no line breaks).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Throws IllegalArgumentException when text is not valid Base64.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
