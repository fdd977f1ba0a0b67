// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not rebuilt): decodes icons with the context saved by SDKInitializer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

	/** The resource as a bitmap, or null when it cannot be read. */
	public static BitmapDescriptor fromResource(int resId) {
		Context context = SDKInitializer.getContext();
		if (context == null) {
			throw new IllegalStateException("SDKInitializer.initialize(Context) must be called first");
		}
		Resources res = context.getResources();
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
			if (bitmap == null) {
				// Not a bitmap file (an XML drawable): draw it at its own size.
				Drawable drawable = res.getDrawable(resId);
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				if (w <= 0 || h <= 0) {
					return null;
				}
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				drawable.setBounds(0, 0, w, h);
				drawable.draw(new Canvas(bitmap));
			}
			return new BitmapDescriptor(bitmap);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}
}
