/*
 * Click listener that opens ScoreRuleActivity through the ScoreMallActivity's openActivity helper
 * instead of building an intent itself.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ScoreMallRuleClickListener
    implements android.view.View.OnClickListener
{

    ScoreMallRuleClickListener(ScoreMallActivity scoremallactivity)
    {
        activity = scoremallactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openActivity(ScoreRuleActivity.class);
    }

    final ScoreMallActivity activity;
}
