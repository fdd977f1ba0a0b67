/*
 * Callback that reports one selected index as a plain int.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface OnIndexSelectedListener {

    void onIndexSelected(int index);
}
