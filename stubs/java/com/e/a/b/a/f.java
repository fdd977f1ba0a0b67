// Stands in for the obfuscated Universal Image Loader ImageSize (com.e.a.b.a.f): UIL 1.9.5's ImageSize.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class f extends ImageSize {
	public f(int width, int height) {
		super(width, height);
	}
}
