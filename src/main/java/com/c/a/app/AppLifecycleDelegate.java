/*
 * Runs application start-up and shutdown for BaseApplication. onAppCreate initialises Core,
 * installs a crash handler, starts the task executor, then registers a download content observer
 * and a download-complete receiver; onAppTerminate unregisters both. The two fields keep those
 * registrations between the calls, so onAppTerminate relies on onAppCreate having run first.
 */
package com.c.a.app;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;

import com.common.base.core.Core;
import com.common.base.observer.DownloadObserver;
import com.common.base.receiver.DownloadCompleteReceiver;
import com.common.base.util.executor.TaskExecutor;

/**
 * <ul>
 *    <li>{@code CrashHandler} handles uncaught exceptions</li>
 *    <li>{@code downloadReceiver&contentObserver} watch downloads</li>
 * </ul>
 */
public class AppLifecycleDelegate implements AppLifecycle {

    private final Application application;
    private ContentObserver contentObserver;
    private DownloadCompleteReceiver downloadReceiver;

    public AppLifecycleDelegate(Application application) {
        this.application = application;
    }

    @Override
    public void onAppCreate(){
        //初始化context
        Core.init(application);
        //重定义异常处理类
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
        TaskExecutor.init();
        //观察者注册
        contentObserver = new DownloadObserver(Core.getHandlers().get("observeChangeHandler"));
        // The true flag also reports changes to URIs below this one, such as individual downloads.
        application.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads/"), true, contentObserver);
        //广播注册
        downloadReceiver = new DownloadCompleteReceiver();
        // From API 33 a receiver of another app's broadcast (the download provider's) must be exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Unregisters the exact observer and receiver instances that onAppCreate stored.
     */
    @Override
    public void onAppTerminate(){
        //注销观察者和广播
        application.getContentResolver().unregisterContentObserver(contentObserver);
        application.unregisterReceiver(downloadReceiver);
    }

}
