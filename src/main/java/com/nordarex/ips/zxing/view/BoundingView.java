/*
 * Draws the scan overlay above the preview. Once a CameraManager is set, each onDraw asks it for
 * the framing rectangle, shades everything outside it with translucent black, outlines it with a
 * line one density-pixel wide and paints green L-shaped marks on its four corners. Nothing is
 * drawn until a manager is set, or while it returns no rectangle.
 */
package com.nordarex.ips.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nordarex.ips.zxing.CameraManager;

/**
 * Darkens the preview outside the framing square and marks its corners; holds the status text.
 */
public class BoundingView extends FrameLayout {

    /**
     * Colours are ARGB: alpha 0x60 is 96 of 255, about 38% opaque black.
     */
    private static final int MASK_COLOR = 0x60000000;
    /**
     * Half-transparent white: alpha 0x80 is 128.
     */
    private static final int FRAME_COLOR = 0x80FFFFFF;
    private static final int CORNER_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public BoundingView(Context context) {
        this(context, null);
    }

    public BoundingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call no overlay would appear.
        setWillNotDraw(false);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Redraws at once so the overlay shows as soon as the manager arrives.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands (top full width, left, right, bottom full width) cover the view outside the
        // frame without overlapping each other.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        // One dp in pixels, e.g. density 2 gives a 2 px outline.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CORNER_COLOR);
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates: density 3 gives 12 px thick arms 60 px long, and density 1.5 gives 6
        // and 30.
        int thick = (int) (4 * density);
        int length = (int) (20 * density);
        // Each corner is two rectangles inside the frame, a horizontal arm length by thick and a
        // vertical arm thick by length.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);
    }
}
