/*
 * Reports how a gift exchange ended: the remaining score, or a failure code.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface GiftExchangeCallback{
	void onExchanged(int newScore);
	void onExchangeFailed(int step);
}
