/*
 * Holds a constant tag that is null and a mutable static retry counter starting at zero.
 */
package com.nordarex.ips.mobile.assistant.base;

public class AppConstants {
	public static final String tag = null;
	public static int retryCount = 0;
}
