/*
 * Reports the outcome of a Sina Weibo share or authorization started by WeiboShareClickListener as
 * toasts on the ShareActivity. It checks the platform captured at construction, not the callback's
 * argument, and reads the activity's sharedFlag to tell a finished authorization from a finished
 * share.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener
    implements PlatformActionListener
{

    ShareActionListener(WeiboShareClickListener shareclicklistener2, Platform sharePlatform)
    {
        owner = shareclicklistener2;
        platform = sharePlatform;
    }

    @Override
    public void onCancel(Platform actionPlatform, int i)
    {
        // Only an unauthorized platform shows the cancel toast; cancelling while already
        // authorized shows nothing.
        if(!platform.isValid())
            owner.activity.showToast(R.string.share_cancel);
    }

    @Override
    public void onComplete(Platform actionPlatform, int i, HashMap hashmap)
    {
        // Prints the platform's stored user id to standard output on every completion.
        System.out.println(actionPlatform.getDb().getUserId());
        // If sharedFlag is set, the flag is cleared and its own
        // message shows. Every other completion shows the success message.
        if(owner.activity.sharedFlag)
        {
            owner.activity.sharedFlag = false;
            owner.activity.showToast(R.string.share_authorized);
            return;
        } else
        {
            owner.activity.showToast(R.string.share_success);
            return;
        }
    }

    @Override
    public void onError(Platform actionPlatform, int i, Throwable throwable)
    {
        if(!platform.isValid())
            owner.activity.showToast(R.string.share_auth_failed);
        else
            owner.activity.showToast(R.string.share_failed);
    }

    final Platform platform;
    final WeiboShareClickListener owner;
}
