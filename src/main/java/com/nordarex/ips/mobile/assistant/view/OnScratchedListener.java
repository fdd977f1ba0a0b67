/*
 * Called when a scratch card's cleared share passes its threshold.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface OnScratchedListener {
	void onScratched();
}
