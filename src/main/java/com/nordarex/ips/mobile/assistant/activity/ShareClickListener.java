/*
 * Opens the share dialog for the Details activity with a fixed message and a screenshot of the
 * title bar saved by ScreenshotUtils.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import com.nordarex.ips.mobile.assistant.share.ShareHelper;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;

class ShareClickListener implements android.view.View.OnClickListener
{

    ShareClickListener(Details detailsactivity)
    {
        activity = detailsactivity;
    }

    @Override
    public void onClick(View view)
    {
    	// On a page titled with the Market string, the shared title is titleView's text. Otherwise
    	// it is pushMessage's getCode2, or an empty string when pushMessage is null.
    	if (activity.titleBar.getTitle().equals(activity.getString(com.nordarex.ips.mobile.assistant.R.string.Market))) {
			ShareHelper.showShareDialog(activity, "这个优惠很给力哦，快来看看吧", activity.titleView.getText().toString(),
					ScreenshotUtils.saveScreenshot(activity.titleBar));
		} else {
			ShareHelper.showShareDialog(activity, "这个优惠很给力哦，快来看看吧", activity.pushMessage != null ? activity.pushMessage
					.getCode2() : "", ScreenshotUtils.saveScreenshot(activity.titleBar));
		}
    }

    final Details activity;
}
