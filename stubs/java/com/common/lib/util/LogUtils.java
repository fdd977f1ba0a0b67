// Stand-in for the logger com.common.lib.util.LogUtils (an outside library, not rebuilt): writes to android.util.Log.
package com.common.lib.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void d(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
