/*
 * Callback receiving a clicked view together with its int position.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

public interface OnItemClickCallback {

    void onItemClick(View view, int position);
}
