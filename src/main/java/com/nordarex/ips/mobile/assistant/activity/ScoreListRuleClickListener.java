/*
 * Click listener that starts ScoreRuleActivity from the ScoreListActivity it holds, using an
 * explicit intent with no extras; the list screen is not finished.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

class ScoreListRuleClickListener
    implements android.view.View.OnClickListener
{

    ScoreListRuleClickListener(ScoreListActivity scorelistactivity)
    {
        activity = scorelistactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, ScoreRuleActivity.class);
        activity.startActivity(intent);
    }

    final ScoreListActivity activity;
}
