/*
 * Events the controller forwards to its current state object.
 */
package com.nordarex.ips.mobile.assistant.map;

public interface NavigationState {
	void onBegin();
	void onSample(double[] sample);
	void onStop();
	void onRestart();
	boolean onBackPressed();
}
