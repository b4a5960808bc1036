/*
 * Shows a short toast from any thread: on the main thread at once, and from other threads by
 * posting the same call to the main looper, with the application context that Core holds.
 */
package com.common.android.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.base.core.Core;

/**
 * Shows short toasts on the main thread with the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Core.getSystemContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        }
    }
}
