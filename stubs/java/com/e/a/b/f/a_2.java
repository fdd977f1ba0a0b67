// Stands in for the obfuscated Universal Image Loader ImageLoadingListener (com.e.a.b.f.a_2); g_2 bridges UIL 1.9.5's to it.
package com.e.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a_2 {
	/** Loading started. */
	void a(String imageUri, View view);

	/** Loading finished. */
	void a(String imageUri, View view, Bitmap loadedImage);

	/** Loading failed. */
	void a(String imageUri, View view, com.e.a.b.a.b failReason);

	/** Loading was cancelled. */
	void b(String imageUri, View view);
}
