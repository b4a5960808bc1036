package com.common.framework.http.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.common.base.core.Core;

/**
 * Downloads a file (the app update package) through the system download manager, with its
 * notification; when it is done DownloadCompleteReceiver opens the installer.
 */
public class DownloadTask {

    private final String url;

    public DownloadTask(String url) {
        this.url = url;
    }

    /** Queues the download; returns the download manager's id for it. */
    public long start() {
        Context context = Core.getSystemContext();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays after the download ends, so the user can still see that it
        // finished.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved in the app's external Downloads dir under the URL's last path segment:
        // .../app-1.2.apk is saved as app-1.2.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
