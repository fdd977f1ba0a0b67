/*
 * Implements a scratch card: once a measure pass gives a usable size, a bitmap the size of the
 * view is filled with a solid cover color, and onDraw shows only that bitmap. Each finger move
 * extends one Path, and the whole path is redrawn onto the bitmap with a DST_OUT paint, which
 * clears cover pixels under the stroke. A check task is posted after moves while pending is false,
 * and reset refills the cover.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** 刮刮乐 */
public class GuaGuaView extends View
{
	/**
	 * DST_OUT keeps the destination only where the source is transparent, so the opaque stroke
	 * clears the cover and its red color never shows.
	 */
	private Xfermode xfermode;
	Bitmap bitmap;
	private Canvas canvas;
	private Path path;
	private Paint paint;
	private int strokeWidth;
	/**
	 * These are set on ACTION_DOWN only, so the 3 px move threshold is measured from the down
	 * point: after a down at (10,10), a move to (12,11) adds no segment, but a move to (14,10)
	 * does.
	 */
	private float touchX, touchY;
	private static final String TAG = GuaGuaView.class.getSimpleName();

	private Runnable refreshTask = new ScratchCheckRunnable(this);
	private ViewGroup parentView;// 父view

	OnScratchedListener onFinishListener; // 刮完成后的回调方法

	volatile boolean finished = false;
	float ratio = 0.5f;
	boolean pending = false;

	public GuaGuaView(Context context)
	{
		super(context);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		initPaint();
	}

	public GuaGuaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		initPaint();
	}

	public GuaGuaView(final Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		initPaint();
	}

	private void initPaint()
	{
		canvas = new Canvas();
		path = new Path();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// With round caps and joins, this erases a 55 px wide track with rounded ends.
		strokeWidth = 55;
		paint.setStrokeWidth(strokeWidth);
	}

	/** 恢复默认状态 */
	public void reset()
	{
		// The stroke path and the flags are cleared, and the gray layer is painted again.
		pending = false;
		finished = false;
		path.reset();
		if (bitmap != null)
			canvas.drawColor(Color.parseColor("#c0c0c0"));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		com.c.a.e.c.c(getMeasuredWidth() + ", " + getMeasuredHeight());

		// 仅在尺寸有效且高度小于1000时创建刮层位图
		if (getMeasuredHeight() < 1000 && getMeasuredHeight() > 0
				&& getMeasuredWidth() > 0
				&& (bitmap == null || bitmap.getWidth() != getMeasuredWidth()
						|| bitmap.getHeight() != getMeasuredHeight()))
		{
			// The bitmap is rebuilt only when the size changes. A new bitmap starts transparent,
			// so it is filled before use, and earlier scratches are gone until the next move
			// redraws the kept path. A 600x300 view needs 720,000 bytes at 4 bytes per pixel.
			bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.parseColor("#c0c0c0"));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (parentView != null) // 按下和移动时禁止父view拦截事件，抬起时恢复
			parentView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		Log.i(TAG, "onTouchEvent");
		// getAction is compared unmasked, so actions from secondary pointers match no case.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			path.moveTo(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - touchX);
			float dy = Math.abs(event.getY() - touchY);

			if (dx > 3 || dy > 3)
			{
				path.lineTo(event.getX(), event.getY());
			}

			paint.setXfermode(xfermode);
			canvas.drawPath(path, paint);

			invalidate();
			// Posting is skipped while pending is true; reset sets it back to false.
			if (!pending)
				post(refreshTask);
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}

	public void setOnFinishListener(OnScratchedListener onFinishListener)
	{
		this.onFinishListener = onFinishListener;
	}

	public void setParentView(ViewGroup parentView)
	{
		this.parentView = parentView;
	}

}
