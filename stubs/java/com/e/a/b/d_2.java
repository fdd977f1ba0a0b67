// Stands in for the obfuscated Universal Image Loader display options (com.e.a.b.d_2 = DisplayImageOptions): wraps UIL 1.9.5's.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
