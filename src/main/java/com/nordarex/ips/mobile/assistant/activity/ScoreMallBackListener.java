/*
 * Click listener that closes the ScoreMallActivity it holds by calling finish; the clicked view is
 * not read.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ScoreMallBackListener
    implements android.view.View.OnClickListener
{

    ScoreMallBackListener(ScoreMallActivity scoremallactivity)
    {
        activity = scoremallactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final ScoreMallActivity activity;
}
