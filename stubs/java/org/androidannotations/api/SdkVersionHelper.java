// Stands in for AndroidAnnotations' api SdkVersionHelper (org.androidannotations.api), used by the checked-in *_ classes.
package org.androidannotations.api;

import android.os.Build;

public final class SdkVersionHelper {
	private SdkVersionHelper() {
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}
