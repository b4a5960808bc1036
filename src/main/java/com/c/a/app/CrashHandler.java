package com.c.a.app;

import android.app.Application;
import android.util.Log;

/**
 * Logs an uncaught exception with the app's version, then hands it to the handler that was in
 * place before (which ends the process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application application;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Application application) {
        this.application = application;
        // Captured when built, so only a handler installed before this one is chained to.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandler", application.getPackageName() + " " + AppInfo.getVersionName()
                + " crashed in thread " + thread.getName(), e);
        // With no earlier handler the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
