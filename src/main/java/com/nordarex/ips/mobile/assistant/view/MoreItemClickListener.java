/*
 * Handles taps in the MoreWindowView grid. It first reports the tapped position to the view's
 * itemClickedListener, if one is set, then maps positions 0 to 5 to a fixed activity and starts it
 * from the view's context. The position order has to match the order of labelIds and iconIds used
 * by MoreGridAdapter, otherwise a label opens another label's screen.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.activity.MoreActivity;
import com.nordarex.ips.mobile.assistant.activity.ScanActivity;
import com.nordarex.ips.mobile.assistant.activity.UserCenterActivity;
import com.nordarex.ips.mobile.assistant.activity.UserCollectActivity;
import com.nordarex.ips.mobile.assistant.activity.UserMessageActivity;
import com.nordarex.ips.mobile.assistant.activity.UserMyWordsAct;

class MoreItemClickListener implements AdapterView.OnItemClickListener {

    final MoreWindowView moreWindowView;

    MoreItemClickListener(MoreWindowView moreWindowView) {
        this.moreWindowView = moreWindowView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback runs before navigation, not instead of it.
        if (moreWindowView.itemClickedListener != null) {
            moreWindowView.itemClickedListener.onItemPosition(position);
        }
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(moreWindowView.getContext(), UserCollectActivity.class);
                break;
            case 1:
                intent = new Intent(moreWindowView.getContext(), UserMessageActivity.class);
                break;
            case 2:
                intent = new Intent(moreWindowView.getContext(), UserMyWordsAct.class);
                break;
            case 3:
                intent = new Intent(moreWindowView.getContext(), ScanActivity.class);
                break;
            case 4:
                intent = new Intent(moreWindowView.getContext(), UserCenterActivity.class);
                break;
            case 5:
                intent = new Intent(moreWindowView.getContext(), MoreActivity.class);
                break;
        }
        // A position outside 0 to 5 leaves intent null, so the tap only reaches the callback.
        if (intent != null) {
            moreWindowView.getContext().startActivity(intent);
        }
    }
}
