// Stands in for the obfuscated Universal Image Loader RoundedBitmapDisplayer (com.e.a.b.c.b): UIL 1.9.5's.
package com.e.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b extends RoundedBitmapDisplayer {
	public b(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
