/*
 * Updates the update dialog while an APK downloads. The progress override sizes and fills the bar,
 * shows megabytes done and total, and works out a speed. The failure override either installs the
 * temp file or shows a toast. The success override renames the temp file to its final path and
 * installs it. The two speed fields carry state from one progress call to the next, so one
 * instance serves one download.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

import java.io.File;

final class ApkDownloadCallback extends com.c.a.c.a.d {
    final Dialog dialog;
    final String tempDestPath, destPath;
    final Context context;
    final ProgressBar textDlg;
    final TextView progress, unit;
    /**
     * -1 in both speed fields means no progress call has been seen yet, so the first call only
     * records a baseline.
     */
    int lastDownloaded = -1;
    long lastSecond = -1;

    ApkDownloadCallback(Dialog dialog, String tempDestPath,
                        String destPath, Context context, ProgressBar textDlg, TextView progress, TextView unit) {
        this.dialog = dialog;
        this.tempDestPath = tempDestPath;
        this.destPath = destPath;
        this.context = context;
        this.textDlg = textDlg;
        this.progress = progress;
        this.unit = unit;
    }

    @Override
    public void a(long totalSize, long currentSize, boolean progressIntermit) {
        super.a(totalSize, currentSize, progressIntermit);
        textDlg.setMax((int) totalSize);
        textDlg.setProgress((int) currentSize);
        // 1048576 is bytes per MiB; e.g. 5242880 of 10485760 bytes shows 5.00M/10.00M.
        progress.setText(String.format("%1.2fM/%2.2fM", currentSize / 1048576.0d, totalSize / 1048576.0d));
        if (lastDownloaded == -1 && lastSecond == -1) {
            lastDownloaded = (int) currentSize;
            lastSecond = System.currentTimeMillis() / 1000;
            unit.setText("0k/s");
        } else {
            // Speed is the bytes since the last sample divided by the whole seconds that have
            // passed, so the text changes at most once per clock second; e.g. 204800 bytes over 2
            // s shows 100.00k/s.
            double diff = currentSize - lastDownloaded;
            long curTimeSecond = System.currentTimeMillis() / 1000;
            if (curTimeSecond != lastSecond) {
                unit.setText(String.format("%.2fk/s", diff / 1024.0 / (curTimeSecond - lastSecond)));
                lastDownloaded = (int) currentSize;
                lastSecond = curTimeSecond;
            }
        }
    }

    @Override
    public void a(com.c.a.b.b error, String msg) {
        // On 416 from error.a() the temp file is installed without being renamed; any other code
        // is logged and the no-internet toast is shown.
        if (416 == error.a()) {
            UpdateDialogUtils.installApk(context, new File(tempDestPath));
        } else {
            com.c.a.e.c.c("donw apk onFailure: " + error.getMessage());
            UpdateDialogUtils.showToastById(context, R.string.no_internet_access);
        }
        dialog.dismiss();
    }

    @Override
    public void a(com.c.a.c.h responseInfo) {
        dialog.dismiss();
        File tempFile = new File(tempDestPath);
        File destFile = new File(destPath);
        // If the rename fails, the temp file is installed under its temp name so the install still
        // goes ahead.
        if (tempFile.renameTo(destFile)) {
            UpdateDialogUtils.installApk(context, destFile);
        } else {
            UpdateDialogUtils.installApk(context, tempFile);
        }
    }

    @Override
    public void b() {
        super.b();
        dialog.setCanceledOnTouchOutside(false);
        super.b();
    }

}
