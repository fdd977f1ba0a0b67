/*
 * Click listener that ends the RecommendSelectionActivity it holds by calling finish; the clicked
 * view itself is not read.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class RecommendBackListener
    implements android.view.View.OnClickListener
{

    RecommendBackListener(RecommendSelectionActivity recommendselectionactivity)
    {
        activity = recommendselectionactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final RecommendSelectionActivity activity;
}
