/*
 * Runnable that restarts the camera preview through the ScanActivity's cameraManager;
 * ScanResultHandler posts it to resume scanning.
 */
package com.nordarex.ips.mobile.assistant.activity;

class ScanRestartRunnable
    implements Runnable
{

    ScanRestartRunnable(ScanActivity scanactivity)
    {
        activity = scanactivity;
    }

    @Override
    public void run()
    {
        activity.cameraManager.startPreview();
    }

    final ScanActivity activity;
}
