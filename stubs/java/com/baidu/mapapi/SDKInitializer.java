// Stand-in for the Baidu map SDK's SDKInitializer (not rebuilt): keeps the application context for the stand-in map classes.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize, or null before it; used by the stand-in's own classes. */
	public static Context getContext() {
		return appContext;
	}
}
