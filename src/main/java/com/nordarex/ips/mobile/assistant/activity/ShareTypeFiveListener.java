/*
 * Click handler that dismisses the share dialog and calls MoreActivity.requestData with a fixed
 * message and title for share type 5.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class ShareTypeFiveListener implements View.OnClickListener {

    final MoreActivity activity;

    final Dialog dialog;

    ShareTypeFiveListener(MoreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.requestData("这个应用很棒快来试试吧", "易逛-解商场品牌折扣信息的秘密", 5);
    }

}
