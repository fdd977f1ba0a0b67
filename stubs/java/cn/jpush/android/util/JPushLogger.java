// Stand-in for the JPush client's logger (not rebuilt). Its calls in the tree carry no message, so each logs
// the place it was called from.
package cn.jpush.android.util;

import android.util.Log;

public class JPushLogger {

	private static final String TAG = "JPush";

	public static void debug() {
		Log.d(TAG, caller());
	}

	public static void info() {
		Log.i(TAG, caller());
	}

	public static void warn() {
		Log.w(TAG, caller());
	}

	public static void error() {
		Log.e(TAG, caller());
	}

	private static String caller() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		return trace.length > 2 ? trace[2].toString() : "?";
	}
}
