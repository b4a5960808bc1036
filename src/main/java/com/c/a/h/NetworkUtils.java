/*
 * Reports whether the device has a connected network, read through the system context that Core
 * provides.
 */
package com.c.a.h;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.base.core.Core;

/**
 * Network check.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when the device has a connected network. */
    public static boolean isConnected() {
        Context context = Core.getSystemContext();
        // Each missing step (no context, no ConnectivityManager or no active network) gives false
        // instead of an exception.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
