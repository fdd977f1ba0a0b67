// Stands in for the obfuscated Universal Image Loader MemoryCache (com.e.a.a.b.c): wraps UIL 1.9.5's, returned by g_2.b().
package com.e.a.a.b;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

public class c {
	private final MemoryCache cache;

	public c(MemoryCache cache) {
		this.cache = cache;
	}

	/** Empties the cache. */
	public void b() {
		cache.clear();
	}
}
