/*
 * Callback receiving the list position of a tapped ChoiceAdapter row.
 */
package com.nordarex.ips.mobile.assistant.adapter;

public interface ChoiceListener {
    void onSelected(int position);
}
