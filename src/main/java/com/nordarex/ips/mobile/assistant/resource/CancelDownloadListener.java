/*
 * Calls a() on the handle that started the APK download when the update dialog is cancelled, e.g.
 * by Back.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    final com.c.a.c.c downloadTask;

    CancelDownloadListener(com.c.a.c.c downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        downloadTask.a();
    }

}
