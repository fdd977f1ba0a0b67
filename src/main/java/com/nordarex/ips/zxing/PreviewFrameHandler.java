/*
 * Decodes QR codes from camera preview frames. onPreviewFrame reads the preview size and framing
 * rectangle from the CameraManager, then starts a daemon thread that crops the NV21 frame to that
 * rectangle and runs the shared MultiFormatReader on it. Decoded text is posted to the
 * CaptureHandler as MSG_DECODED. A missing frame, a missing size or a failed decode is posted as
 * MSG_NOT_FOUND carrying this callback, and CaptureHandler uses it to request the next frame,
 * which keeps the scan loop going.
 */
package com.nordarex.ips.zxing;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Takes one NV21 preview frame, decodes the part inside the bounding frame on a worker thread
 * and hands the outcome to the CaptureHandler.
 */
public class PreviewFrameHandler implements Camera.PreviewCallback {

    private final CaptureHandler captureHandler;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader;

    public PreviewFrameHandler(CaptureHandler captureHandler, CameraManager cameraManager) {
        this.captureHandler = captureHandler;
        this.cameraManager = cameraManager;
        // Restricting POSSIBLE_FORMATS to QR_CODE means no other barcode type is tried;
        // CHARACTER_SET supplies UTF-8 as the text encoding.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Both values are read on the calling thread and captured for the worker; a null rect is
        // allowed and means the whole frame in decode.
        final Point size = cameraManager.getPreviewSize();
        final Rect rect = cameraManager.getFramingRectInPreview();
        if (data == null || size == null) {
            // Passing this as the message object lets CaptureHandler re-request a frame with this
            // same callback, so an empty frame does not end the scan.
            captureHandler.obtainMessage(CaptureHandler.MSG_NOT_FOUND, this).sendToTarget();
            return;
        }
        // Frames are requested one at a time, so one decode runs at a time.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // size.x is the frame width and size.y its height.
                String text = decode(data, size.x, size.y, rect);
                if (text != null) {
                    captureHandler.obtainMessage(CaptureHandler.MSG_DECODED, text).sendToTarget();
                } else {
                    captureHandler.obtainMessage(CaptureHandler.MSG_NOT_FOUND, PreviewFrameHandler.this)
                            .sendToTarget();
                }
            }
        }, "qr-decode");
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    private String decode(byte[] data, int width, int height, Rect rect) {
        if (rect == null) {
            // With no framing rectangle the whole frame is decoded, e.g. a 1280x720 preview gives
            // Rect(0, 0, 1280, 720).
            rect = new Rect(0, 0, width, height);
        }
        try {
            // Only the luminance (Y) plane at the start of the NV21 buffer is read, cropped to
            // rect; the final false leaves the image unmirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            // decodeWithState keeps the hints set in the constructor, where plain decode would
            // replace them.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            // No code found, or a code that fails its checks, becomes null and so MSG_NOT_FOUND.
            return null;
        } catch (IllegalArgumentException e) {
            // a frame smaller than the size the camera reported
            return null;
        } finally {
            // Resets the reader after every attempt, successful or not, before the next frame
            // reuses it.
            reader.reset();
        }
    }
}
