/*
 * One process-wide mutable flag, false until some code sets it.
 */
package com.nordarex.ips.mobile.assistant.base;

public class StateFlags {
	public static boolean enabled = false;
}
