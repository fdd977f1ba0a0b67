/*
 * Draws a fixed-size crosshair overlay for the map chooser: a light rectangle with a round area
 * cleared near its top-left, a horizontal line, and a vertical line down the middle. Each line has
 * a one-pixel white copy beside it. Both bitmaps are built once in init from dp sizes and reused
 * by every onDraw, then recycled when the view leaves its window.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

class ChoiceMapCrosshairView extends View {

    private Bitmap dotBitmap;
    private Bitmap background;
    private PorterDuffXfermode xfermode;
    private Paint paint;
    private int lineColor;
    private int highlightColor;
    /**
     * Width in pixels follows ChoiceMapActivity.mapWidthDp; the height below is fixed at 87dp.
     */
    private float width;
    private float height;

    public ChoiceMapCrosshairView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The dark line color : rgb 234,234,234
        lineColor = Color.parseColor("#EAEAEA");
        highlightColor = 0xFFFFFFFF;
        width = DeviceUtils.dpToPx(getContext(), ChoiceMapActivity.mapWidthDp);
        height = DeviceUtils.dpToPx(getContext(), 87.0F);
        // DST_OUT keeps the destination only where the source is transparent, so drawing the
        // opaque dot erases a circle from what is already drawn.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint = new Paint();
        // Create map background bitmap.
        background = Bitmap.createBitmap((int) width,
                (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        Paint bgpaint = new Paint();
        bgpaint.setColor(Color.parseColor("#F7F5F6"));
        canvas.drawRect(0, 0, width, height, bgpaint);
        // Create dot bitmap.
        dotBitmap = Bitmap.createBitmap((int) DeviceUtils.dpToPx(getContext(), 54.0F),
                (int) DeviceUtils.dpToPx(getContext(), 54.0F),
                Bitmap.Config.ARGB_8888);
        Canvas dotCanvs = new Canvas(dotBitmap);
        // A default Paint is opaque, which is what lets this oval cut a hole under DST_OUT.
        Paint dotpaint = new Paint();
        dotCanvs.drawOval(new RectF(0, 0, DeviceUtils.dpToPx(getContext(), 54.0F),
                        DeviceUtils.dpToPx(getContext(), 54.0F)), dotpaint
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees both bitmaps' pixel memory; init runs only from the constructor, so they are not
        // rebuilt afterwards.
        background.recycle();
        dotBitmap.recycle();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The shared paint's color is saved here and restored at the end, so each frame starts its
        // bitmap draws with the same paint state.
        int color = paint.getColor();
        canvas.drawBitmap(background, 0, 0, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(dotBitmap,
                -DeviceUtils.dpToPx(getContext(), 1.0F),
                -DeviceUtils.dpToPx(getContext(), 16.0F), paint);
        paint.setXfermode(null);
        // The horizontal line sits 48dp down, and the vertical line runs from there to the bottom
        // at width/2; at density 2 that is y = 96px, with its highlight at y = 97px.
        float hw = DeviceUtils.dpToPx(getContext(), 48.0F);
        // One-pixel offset for the white highlight drawn right of or below each gray line.
        float d = 1;
        // draw horizontal line.
        paint.setColor(lineColor);
        canvas.drawLine(0, hw, width, hw, paint);
        paint.setColor(highlightColor);
        canvas.drawLine(0, hw + d, width, hw + d, paint);
        // draw vertical line.
        paint.setColor(lineColor);
        canvas.drawLine(width / 2, hw, width / 2, height, paint);
        paint.setColor(highlightColor);
        canvas.drawLine(width / 2 + d, hw + d, width / 2 + d, height, paint);
        paint.setColor(color);
        canvas.restore();
    }

}
