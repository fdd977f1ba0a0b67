/*
 * Callback reporting a selection made of two indexes, a left and a right one.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface OnPairSelectedListener {

    void onPairSelected(int leftIndex, int rightIndex);
}
