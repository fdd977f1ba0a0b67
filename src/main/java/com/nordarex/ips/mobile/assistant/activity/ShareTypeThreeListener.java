/*
 * Click handler that calls MoreActivity.requestData with the fixed message and title for share
 * type 3, without closing any dialog.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ShareTypeThreeListener implements View.OnClickListener {

    final MoreActivity activity;

    ShareTypeThreeListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestData("这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", 3);
    }

}
