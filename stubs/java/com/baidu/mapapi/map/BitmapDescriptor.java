// Stand-in for the Baidu map SDK's BitmapDescriptor (not rebuilt): holds the bitmap of a marker icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private Bitmap bitmap;
	/** Size in pixels, kept after recycle() for hit testing. */
	final int width;
	final int height;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
