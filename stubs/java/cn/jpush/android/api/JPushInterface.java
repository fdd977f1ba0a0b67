// Stand-in for the JPush client's JPushInterface (not rebuilt): the same client as cn.jpush.android.api.d.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	public static String getRegistrationID(Context context) {
		return d.b(context);
	}

	/** Activity paused; with no statistics service there is nothing to report, so it is only logged in debug mode. */
	public static void onPause(Context context) {
		if (d.isDebug()) {
			Log.d("JPush", "onPause " + context.getClass().getSimpleName());
		}
	}

	/** Activity resumed; only logged in debug mode. */
	public static void onResume(Context context) {
		if (d.isDebug()) {
			Log.d("JPush", "onResume " + context.getClass().getSimpleName());
		}
	}
}
