package com.nordarex.ips.mobile.assistant.base;

public class AppState {
	/**
	 * The screen that issued the last command; MarketActivity sets 1.
	 */
	public static int cmdID = 0;
}
