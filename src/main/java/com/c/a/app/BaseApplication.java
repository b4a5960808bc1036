/*
 * Application subclass that forwards onCreate and onTerminate to an AppLifecycleDelegate, each
 * after the framework's own callback has run.
 */
package com.c.a.app;

import android.app.Application;

public class BaseApplication extends Application {

    private final AppLifecycle lifecycle = new AppLifecycleDelegate(this);

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycle.onAppCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        lifecycle.onAppTerminate();
    }

}
