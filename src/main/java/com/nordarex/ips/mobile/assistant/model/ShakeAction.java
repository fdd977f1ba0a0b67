package com.nordarex.ips.mobile.assistant.model;

/**
 * Event-bus messages for the shake-for-prize panel of the home screen.
 */
public enum ShakeAction {
	SHAKE_SHOW, SHAKE_HIDE, SHAKE_PAUSE, SHAKE_RESUME
}
