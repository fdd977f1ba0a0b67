/*
 * Starts a share of ShareActivity's saved image to Sina Weibo through ShareSDK. An unauthorized
 * platform is only sent to authorization, with sharedFlag set so ShareActionListener reports it as
 * an authorization. An authorized platform gets the share parameters built here. Either way, a new
 * ShareActionListener is then attached to the platform for the result.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

class WeiboShareClickListener
    implements android.view.View.OnClickListener
{

    WeiboShareClickListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onClick(View view)
    {
        cn.sharesdk.framework.Platform.ShareParams shareparams = new cn.sharesdk.framework.Platform.ShareParams();
        shareparams.setTitle(activity.getString(R.string.share_weibo_title));
        shareparams.setTitleUrl("http://sharesdk.cn");
        shareparams.setText(activity.getString(R.string.share_weibo_text));
        // filePath on the activity names the image file that is shared.
        shareparams.setImagePath(activity.filePath);
        shareparams.setSite(activity.getString(R.string.share_site));
        shareparams.setSiteUrl(activity.getString(R.string.share_site_url));
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if(!platform.isValid())
        {
            activity.sharedFlag = true;
            platform.authorize();
        } else
        {
            platform.share(shareparams);
        }
        platform.setPlatformActionListener(new ShareActionListener(this, platform));
    }

    final ShareActivity activity;
}
