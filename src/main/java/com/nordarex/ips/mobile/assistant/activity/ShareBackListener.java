/*
 * Click listener that closes the ShareActivity it holds by calling finish, whichever view it is
 * attached to.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ShareBackListener
    implements android.view.View.OnClickListener
{

    ShareBackListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final ShareActivity activity;
}
