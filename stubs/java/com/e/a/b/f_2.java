// Stands in for the obfuscated Universal Image Loader options builder (com.e.a.b.f_2 = DisplayImageOptions.Builder): hands on to UIL 1.9.5's.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** Image shown while loading. */
	public f_2 c(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	/** Image shown when loading fails. */
	public f_2 a(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	/** Image shown for an empty uri. */
	public f_2 b(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	/** Keep loaded images in the memory cache. */
	public f_2 b(boolean cacheInMemory) {
		builder.cacheInMemory(cacheInMemory);
		return this;
	}

	/** Keep downloaded images in the disk cache. */
	public f_2 a(boolean cacheOnDisk) {
		builder.cacheOnDisk(cacheOnDisk);
		return this;
	}

	/** How the bitmap is shown. */
	public f_2 a(com.e.a.b.c.b displayer) {
		builder.displayer(displayer);
		return this;
	}

	/** Builds the options. */
	public d_2 a() {
		return new d_2(builder.build());
	}
}
