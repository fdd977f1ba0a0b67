package com.nordarex.ips.mobile.assistant.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener
    implements PlatformActionListener
{

    ShareActionListener(ShareClickListener2 shareclicklistener2, Platform sharePlatform)
    {
        owner = shareclicklistener2;
        platform = sharePlatform;
    }

    @Override
    public void onCancel(Platform actionPlatform, int i)
    {
        // The cancel message shows only while the platform is still unauthorized. A cancel when
        // authorized is silent.
        if(!platform.isValid())
            owner.activity.showToast(0x7f08000d);
    }

    @Override
    public void onComplete(Platform actionPlatform, int i, HashMap hashmap)
    {
        System.out.println(actionPlatform.getDb().getUserId());
        // If sharedFlag is set, the flag is cleared and its own
        // message shows. Every other completion shows the success message.
        if(owner.activity.sharedFlag)
        {
            owner.activity.sharedFlag = false;
            owner.activity.showToast(0x7f08001d);
            return;
        } else
        {
            owner.activity.showToast(0x7f080101);
            return;
        }
    }

    @Override
    public void onError(Platform actionPlatform, int i, Throwable throwable)
    {
        // The error message differs by whether the platform currently holds a valid authorization.
        if(!platform.isValid())
            owner.activity.showToast(0x7f080066);
        else
            owner.activity.showToast(0x7f0800f8);
    }

    final Platform platform;
    final ShareClickListener2 owner;
}
