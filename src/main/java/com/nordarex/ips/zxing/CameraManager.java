package com.nordarex.ips.zxing;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.nordarex.ips.zxing.view.BoundingView;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera: opened on the preview surface, frames handed out one at a time to the
 * preview callback last requested, and the framing rectangle of the BoundingView.
 */
public class CameraManager {

    private Camera camera;
    private boolean previewing;
    private Camera.PreviewCallback previewCallback;
    private BoundingView boundingView;
    private Point previewSize;
    /** clockwise rotation of the camera image on the screen */
    private int displayOrientation;

    public CameraManager() {
    }

    public void setBoundingView(BoundingView boundingView) {
        this.boundingView = boundingView;
    }

    /**
     * Opens the back camera on the given surface and starts the preview.
     *
     * @param displayRotation the rotation of the display in degrees
     */
    public synchronized void openDriver(SurfaceHolder holder, int displayRotation) throws IOException {
        if (camera != null) {
            return;
        }
        int cameraOrientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraOrientation = info.orientation;
                break;
            }
        }
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no back camera");
        }
        try {
            Camera.Parameters parameters = theCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            theCamera.setParameters(parameters);
            Camera.Size size = theCamera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
            displayOrientation = (cameraOrientation - displayRotation + 360) % 360;
            theCamera.setDisplayOrientation(displayOrientation);
            theCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            theCamera.release();
            throw e;
        } catch (RuntimeException e) {
            theCamera.release();
            throw e;
        }
        camera = theCamera;
        startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            if (previewCallback != null) {
                camera.setOneShotPreviewCallback(previewCallback);
            }
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the callback. Kept until the preview runs when it does not.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /** Width and height of the preview frames, null before the camera is open. */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    /** The square the code is looked for in, in BoundingView coordinates. */
    public Rect getFramingRect() {
        if (boundingView == null) {
            return null;
        }
        int width = boundingView.getWidth();
        int height = boundingView.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** The framing rectangle in preview frame coordinates, null when it is not known. */
    public synchronized Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (frame == null || previewSize == null) {
            return null;
        }
        // The preview fills the preview view, which is as large as the bounding view.
        int w = boundingView.getWidth();
        int h = boundingView.getHeight();
        int pw = previewSize.x;
        int ph = previewSize.y;
        int x1;
        int y1;
        int x2;
        int y2;
        switch (displayOrientation) {
        case 90:
            x1 = frame.top * pw / h;
            x2 = frame.bottom * pw / h;
            y1 = ph - frame.left * ph / w;
            y2 = ph - frame.right * ph / w;
            break;
        case 180:
            x1 = pw - frame.left * pw / w;
            x2 = pw - frame.right * pw / w;
            y1 = ph - frame.top * ph / h;
            y2 = ph - frame.bottom * ph / h;
            break;
        case 270:
            x1 = pw - frame.top * pw / h;
            x2 = pw - frame.bottom * pw / h;
            y1 = frame.left * ph / w;
            y2 = frame.right * ph / w;
            break;
        default:
            x1 = frame.left * pw / w;
            x2 = frame.right * pw / w;
            y1 = frame.top * ph / h;
            y2 = frame.bottom * ph / h;
            break;
        }
        Rect rect = new Rect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        if (!rect.intersect(0, 0, pw, ph) || rect.isEmpty()) {
            return null;
        }
        return rect;
    }
}
