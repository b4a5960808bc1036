package com.common.base.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.common.android.core.ActivityStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application-wide holder of the library: the application context, the named handlers screens
 * register for background events, and the stack of open activities. init runs first in the
 * application's onCreate.
 */
public final class Core {

    private static Application application;
    /**
     * A concurrent map, so handlers may be registered and removed from any thread.
     */
    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final ActivityStack activityStack = new ActivityStack();

    private Core() {
    }

    public static void init(Application app) {
        // Until this runs, getSystemContext returns null, which NetworkUtils reads as offline.
        application = app;
    }

    public static Context getSystemContext() {
        // The application itself, not tied to any screen.
        return application;
    }

    public static Map<String, Handler> getHandlers() {
        return handlers;
    }

    public static ActivityStack getActivityStack() {
        return activityStack;
    }
}
