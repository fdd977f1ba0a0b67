// Stands in for the obfuscated Universal Image Loader configuration builder (com.e.a.b.j = ImageLoaderConfiguration.Builder): hands on to UIL 1.9.5's.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j {
	private final ImageLoaderConfiguration.Builder builder;

	public j(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	/** Priority of the loading threads. */
	public j a(int priority) {
		builder.threadPriority(priority);
		return this;
	}

	/** Keeps one size of each image in the memory cache. */
	public j a() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	/** Names of the disk cache files. */
	public j a(com.e.a.a.a.b.c generator) {
		builder.diskCacheFileNameGenerator(generator);
		return this;
	}

	/** Disk cache size in bytes. */
	public j d(int bytes) {
		builder.diskCacheSize(bytes);
		return this;
	}

	/** The memory cache. */
	public j a(com.e.a.a.b.a.b cache) {
		builder.memoryCache(cache);
		return this;
	}

	/** Memory cache size in bytes. */
	public j b(int bytes) {
		builder.memoryCacheSize(bytes);
		return this;
	}

	/** Memory cache size as a percentage of the available memory. */
	public j c(int percent) {
		builder.memoryCacheSizePercentage(percent);
		return this;
	}

	/** Order in which waiting tasks run. */
	public j a(com.e.a.b.a.h order) {
		builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
		return this;
	}

	/** Builds the configuration for g_2.a(configuration). */
	public ImageLoaderConfiguration b() {
		return builder.build();
	}
}
