/*
 * Callback with a single argument-free method, onAction, for signalling one action.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface OnActionListener {

    void onAction();
}
