/*
 * Calls a() on the download handle whenever the update dialog is dismissed, including the dismiss
 * done by ApkDownloadCallback after success or failure.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.DialogInterface;

final class DismissDownloadListener implements DialogInterface.OnDismissListener {
    final com.c.a.c.c downloadTask;

    DismissDownloadListener(com.c.a.c.c downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        downloadTask.a();
    }
}
