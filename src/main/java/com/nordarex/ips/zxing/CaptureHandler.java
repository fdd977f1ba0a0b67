package com.nordarex.ips.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread end of the scan: a decoded frame goes to the DecodeCallback, a frame without a
 * code asks the camera for the next frame.
 */
public class CaptureHandler extends Handler {

    static final int MSG_DECODED = 1;
    static final int MSG_NOT_FOUND = 2;

    private final CameraManager cameraManager;
    private final Activity activity;
    private final DecodeCallback callback;

    public CaptureHandler(CameraManager cameraManager, Activity activity, DecodeCallback callback) {
        super(Looper.getMainLooper());
        this.cameraManager = cameraManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after the screen is closed are dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case MSG_DECODED:
            callback.onDecoded((String) msg.obj);
            break;
        case MSG_NOT_FOUND:
            cameraManager.requestPreviewFrame((Camera.PreviewCallback) msg.obj);
            break;
        default:
            break;
        }
    }
}
