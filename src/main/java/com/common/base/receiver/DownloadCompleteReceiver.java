/*
 * When the download manager broadcasts a finished download, looks it up; if the manager reports an
 * installer package, starts the viewer for that file with read access granted.
 */
package com.common.base.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * When a download of this app finishes and it is an installer package (the app update), opens the
 * system installer for it.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // -1 is the fallback when the extra is missing, so a broadcast without an id is ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (id == -1L || manager == null) {
            return;
        }
        // getUriForDownloadedFile returns null for a download that did not succeed, so nothing is
        // opened then.
        Uri file = manager.getUriForDownloadedFile(id);
        if (file != null && APK_TYPE.equals(manager.getMimeTypeForDownloadedFile(id))) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(file, APK_TYPE);
            // A receiver's context is not an activity, so the new task flag is needed, and the
            // read grant lets the opened app read the content uri.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
