// Stands in for the obfuscated HTTP utility's logger (com.c.a.e.c): writes to android.util.Log.
package com.c.a.e;

import android.text.TextUtils;
import android.util.Log;

public class c {
	/** Tag prefix. */
	public static String a = "";
	/** Debug messages allowed. */
	public static boolean b = true;
	/** Error messages allowed. */
	public static boolean d = true;
	/** Info messages allowed. */
	public static boolean e_3 = true;

	/** Logs a debug message. */
	public static void c(String content) {
		if (b) {
			Log.d(tag(), String.valueOf(content));
		}
	}

	/** Logs an error message. */
	public static void b(String content) {
		if (d) {
			Log.e(tag(), String.valueOf(content));
		}
	}

	/** The prefix and the calling class's simple name, e.g. "MallAssist:ApiRequest". */
	private static String tag() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		String caller = "";
		if (trace.length > 2) {
			caller = trace[2].getClassName();
			caller = caller.substring(caller.lastIndexOf('.') + 1);
		}
		return TextUtils.isEmpty(a) ? caller : a + ":" + caller;
	}
}
