/*
 * Callback receiving the tapped view and its row position, as NoticeAdapter rows report them.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, final int position);
}
