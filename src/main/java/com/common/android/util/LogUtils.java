/*
 * Writes a caught error to the Android log at error level, with its message and stack trace.
 */
package com.common.android.util;

import android.util.Log;

/**
 * Logs caught errors under one tag.
 */
public final class LogUtils {

    private static final String TAG = "irdata";

    private LogUtils() {
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e != null ? e.getMessage() : null), e);
    }
}
