// Stands in for the obfuscated Universal Image Loader DiskCache (com.e.a.a.a.a): wraps UIL 1.9.5's, returned by g_2.d().
package com.e.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public class a {
	private final DiskCache cache;

	public a(DiskCache cache) {
		this.cache = cache;
	}

	/** The cache's directory. */
	public File a() {
		return cache.getDirectory();
	}
}
