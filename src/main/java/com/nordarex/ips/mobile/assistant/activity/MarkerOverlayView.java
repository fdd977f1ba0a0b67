/*
 * Custom view that paints a panel ChoiceMapActivityOld.itemWidth dp wide and 87 dp high, with a
 * round notch cut from its top-left and divider lines across it. Both bitmaps are built once in
 * init, reused by every onDraw, and recycled when the view leaves its window.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

class MarkerOverlayView extends View
{

    public MarkerOverlayView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
    	darkColor = Color.parseColor("#EAEAEA");
    	lightColor = Color.WHITE;
    	// Sizes are converted from dp to pixels once here, and onDraw relies on width and height
    	// matching the panel bitmap.
    	width = DeviceUtils.dpToPx(getContext(), ChoiceMapActivityOld.itemWidth);
    	height = DeviceUtils.dpToPx(getContext(),87);
    	xfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT);
    	paint = new Paint();
    	bitmap = Bitmap.createBitmap((int)width, (int)height, android.graphics.Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
    	Paint paint = new Paint();
    	paint.setColor(Color.parseColor("#F7F5F6"));
    	canvas.drawRect(0.0F, 0.0F, width, height, paint);
    	circleBitmap = Bitmap.createBitmap((int)DeviceUtils.dpToPx(getContext(), 54F), (int)DeviceUtils.dpToPx(getContext(), 54F), android.graphics.Bitmap.Config.ARGB_8888);
    	Canvas canvas1 = new Canvas(circleBitmap);
    	Paint paint1 = new Paint();
    	// The oval is drawn with a default Paint, so it is opaque and can serve as the mask for
    	// DST_OUT.
    	canvas1.drawOval(new RectF(0.0F, 0.0F, DeviceUtils.dpToPx(getContext(), 54F), DeviceUtils.dpToPx(getContext(), 54F)), paint1);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        bitmap.recycle();
        circleBitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        int i = paint.getColor();
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        // DST_OUT erases the panel wherever the circle is opaque. The circle is placed at -1 dp,
        // -16 dp, so the cut spans x from -1 to 53 dp and y from -16 to 38 dp, leaving a notch in
        // the top-left corner.
        paint.setXfermode(xfermode);
        canvas.drawBitmap(circleBitmap, -DeviceUtils.dpToPx(getContext(), 1F), -DeviceUtils.dpToPx(getContext(), 16F), paint);
        // Clearing the mode before the lines are drawn keeps them from erasing the panel.
        paint.setXfermode(null);
        // The dividers start 48 dp down: one line runs across the full width and one runs from the
        // middle down to the bottom, each followed by a lightColor line offset by 1 px.
        float f = DeviceUtils.dpToPx(getContext(), 48F);
        paint.setColor(Color.parseColor("#EAEAEA"));
        canvas.drawLine(0.0F, f, width, f, paint);
        paint.setColor(lightColor);
        canvas.drawLine(0.0F, 1.0F + f, width, f, paint);
        paint.setColor(darkColor);
        canvas.drawLine(width / 2.0F, f, width / 2.0F, height, paint);
        paint.setColor(lightColor);
        canvas.drawLine(1.0F + width / 2.0F, 1.0F + f, 1.0F + width / 2.0F, height, paint);
        // Restores the paint color read at the start, so the next draw begins from the same state.
        paint.setColor(i);
        canvas.restore();
    }

	private float width;
	private float height;
	private Paint paint;
	private Bitmap bitmap;
	private PorterDuffXfermode xfermode;
	private Bitmap circleBitmap;
	private int darkColor;
	private int lightColor;
}
