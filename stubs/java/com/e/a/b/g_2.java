// Stands in for the obfuscated Universal Image Loader facade (com.e.a.b.g_2 = ImageLoader): hands on to UIL 1.9.5's ImageLoader.
package com.e.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {
	private static g_2 instance;

	private final ImageLoader loader = ImageLoader.getInstance();

	private g_2() {
	}

	/** The one instance. */
	public static synchronized g_2 a() {
		if (instance == null) {
			instance = new g_2();
		}
		return instance;
	}

	/** Initialises the loader with a configuration built by j.b(). */
	public void a(ImageLoaderConfiguration configuration) {
		loader.init(configuration);
	}

	/** Shows the image at uri in the view. */
	public void a(String uri, ImageView view, d_2 options) {
		loader.displayImage(uri, view, unwrap(options));
	}

	/** Loads the image at uri and hands it to the listener. */
	public void a(String uri, d_2 options, com.e.a.b.f.a_2 listener) {
		loader.loadImage(uri, unwrap(options), wrap(listener));
	}

	/** Loads the image at uri, decoded for the given size, and hands it to the listener. */
	public void a(String uri, com.e.a.b.a.f size, d_2 options, com.e.a.b.f.a_2 listener) {
		loader.loadImage(uri, size, unwrap(options), wrap(listener));
	}

	/** The memory cache. */
	public com.e.a.a.b.c b() {
		return new com.e.a.a.b.c(loader.getMemoryCache());
	}

	/** The disk cache. */
	public com.e.a.a.a.a d() {
		return new com.e.a.a.a.a(loader.getDiskCache());
	}

	/** Empties the memory cache. */
	public void e() {
		loader.clearMemoryCache();
	}

	/** Stops the running and waiting load tasks. */
	public void c() {
		loader.stop();
	}

	private static DisplayImageOptions unwrap(d_2 options) {
		return options == null ? null : options.options;
	}

	private static ImageLoadingListener wrap(com.e.a.b.f.a_2 listener) {
		return listener == null ? null : new ListenerBridge(listener);
	}

	/** Passes UIL's listener calls on to the obfuscated listener. */
	private static final class ListenerBridge implements ImageLoadingListener {
		private final com.e.a.b.f.a_2 listener;

		ListenerBridge(com.e.a.b.f.a_2 listener) {
			this.listener = listener;
		}

		public void onLoadingStarted(String imageUri, View view) {
			listener.a(imageUri, view);
		}

		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			listener.a(imageUri, view, new com.e.a.b.a.b(failReason));
		}

		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			listener.a(imageUri, view, loadedImage);
		}

		public void onLoadingCancelled(String imageUri, View view) {
			listener.b(imageUri, view);
		}
	}
}
