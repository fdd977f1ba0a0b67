/*
 * Keeps a Bitmap copy of the drawable the view holds and paints it itself, without calling
 * ImageView's own drawing. Each setImage override refreshes that copy and invalidates the view.
 * onDraw then fills a circle inside the padding through a scaled BitmapShader and strokes the
 * optional ring around it.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordarex.ips.mobile.assistant.R;

/**
 * ImageView that shows its image cropped to the largest centred circle, scaled to fill it. A
 * border ring is drawn when the layout sets border_width (with border_color, black by default).
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * Stays 0 with the one-argument constructor, which reads no attributes, so no ring is drawn.
	 */
	private int borderWidth;
	/**
	 * Copy of the current drawable, null when there is none; onDraw then draws only the border.
	 */
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// One attribute per call, so the order of the two attr ids does not matter.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.border_width }, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(0, 0);
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[] { R.attr.border_color }, defStyle, 0);
		borderPaint.setColor(a.getColor(0, Color.BLACK));
		a.recycle();
		// Must run after borderWidth is read, so that the stroke width picks it up.
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		// Picks up an image that the layout already set before this point.
		bitmap = toBitmap(getDrawable());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = toBitmap(drawable);
		invalidate();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = toBitmap(getDrawable());
		invalidate();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		bitmap = toBitmap(getDrawable());
		invalidate();
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Uses the drawable's own bitmap rather than a copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Colour drawables and the like have no size of their own.
		if (width <= 0 || height <= 0) {
			width = 2;
			// This 2x2 copy is later stretched over the whole circle by the shader scale.
			height = 2;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// For example, 200x120 px of content with a 4 px border gives outerRadius 60 and an image
		// radius of 56.
		float outerRadius = Math.min(width, height) / 2f;
		float radius = outerRadius - borderWidth;
		if (bitmap != null && radius > 0) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Centre-crop the bitmap onto the circle's square.
			float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
			// For example, a 100x50 bitmap with radius 56 gives scale max(1.12, 2.24) = 2.24. The
			// bitmap becomes 224x112 and is centred on (cx, cy), so its height matches the 112 px
			// diameter and its sides are cut off.
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, bitmapPaint);
		}
		if (borderWidth > 0) {
			// A stroke is centred on its path, so this radius makes the ring fill exactly the band
			// between the image edge and outerRadius.
			canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
		}
	}
}
