/*
 * Callback receiving the position of the selected list item.
 */
package com.nordarex.ips.mobile.assistant.adapter;

public interface ItemSelectListener {
    void onItemSelected(int i);
}
