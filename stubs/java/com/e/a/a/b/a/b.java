// Stands in for the obfuscated Universal Image Loader LruMemoryCache (com.e.a.a.b.a.b): UIL 1.9.5's.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {
	public b(int maxSizeBytes) {
		super(maxSizeBytes);
	}
}
