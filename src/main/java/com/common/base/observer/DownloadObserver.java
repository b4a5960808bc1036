package com.common.base.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the download provider and hands every change (the changed download's uri) to the
 * handler it was given, when there is one.
 */
public class DownloadObserver extends ContentObserver {

    private final Handler handler;

    public DownloadObserver(Handler handler) {
        // The handler also chooses the thread onChange runs on. With null it runs on any thread.
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The single-argument callback is routed to the uri one with a null uri.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (handler != null) {
            // The message has what 0 and obj set to the uri, which may be null.
            handler.obtainMessage(0, uri).sendToTarget();
        }
    }
}
