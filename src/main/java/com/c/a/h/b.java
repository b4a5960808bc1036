package com.c.a.h;

import android.util.Base64;

/**
 * Base64 of the maker's library: a(byte[]) encodes, a(String) decodes (no line breaks).
 */
public final class b {

    private b() {
    }

    public static String a(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] a(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
