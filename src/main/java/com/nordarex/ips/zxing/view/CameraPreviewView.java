/*
 * A SurfaceView that ties the camera's lifetime to its surface. It registers itself as its
 * holder's callback, opens the camera through the CameraManager with the current display rotation
 * when the surface is created, and closes it when the surface is destroyed. setCameraManager must
 * be called before the surface appears, or the camera is not opened for that surface.
 */
package com.nordarex.ips.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.nordarex.ips.zxing.CameraManager;

import java.io.IOException;

/**
 * The surface the camera preview is shown on: the camera opens when the surface is created and
 * is released when it goes away.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreviewView";

    private CameraManager cameraManager;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // The push-buffers type is deprecated and ignored on newer Android; older versions need it
        // to show a camera preview.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (cameraManager == null) {
            return;
        }
        // A failure to open is only logged, so the screen stays up without a preview.
        try {
            cameraManager.openDriver(holder, getDisplayRotation());
        } catch (IOException e) {
            Log.e(TAG, "camera not opened", e);
        } catch (RuntimeException e) {
            // the camera is in use or not allowed
            Log.e(TAG, "camera not opened", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Mirrors the null check in surfaceCreated, so a view without a manager never touches the
        // camera.
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
    }

    /**
     * Turns the display's Surface.ROTATION_* constant into degrees; ROTATION_0 or any other value
     * gives 0.
     */
    private int getDisplayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return 270;
        default:
            return 0;
        }
    }
}
