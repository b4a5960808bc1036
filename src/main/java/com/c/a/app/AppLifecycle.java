/*
 * Two callbacks that the application forwards at creation and at termination.
 */
package com.c.a.app;

/**
 * 生命周期
 */
interface AppLifecycle {

    public void onAppCreate();

    public void onAppTerminate();

}
