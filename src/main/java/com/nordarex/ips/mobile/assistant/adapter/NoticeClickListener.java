/*
 * Click handler for a NoticeAdapter row's front area. It forwards the view and its fixed position
 * to the adapter's current ItemClickListener, and ignores clicks while none is set.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;

class NoticeClickListener implements View.OnClickListener {
    final NoticeAdapter noticeAdapter;
    final int position;

    NoticeClickListener(NoticeAdapter noticeAdapter, int position) {
        this.noticeAdapter = noticeAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (null != noticeAdapter.itemClickListener) {
            noticeAdapter.itemClickListener.onItemClick(v, position);
        }
    }
}
