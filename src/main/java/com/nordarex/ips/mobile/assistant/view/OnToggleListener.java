package com.nordarex.ips.mobile.assistant.view;

/**
 * Receives a boolean flag, such as GuideView's actionFlag on click.
 */
public interface OnToggleListener {
	void onToggle(boolean on);
}
