/*
 * Callback reporting a single int position, such as a tapped item's position.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface OnItemPositionListener {

    void onItemPosition(int position);
}
