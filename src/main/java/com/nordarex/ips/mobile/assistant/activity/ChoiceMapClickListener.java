/*
 * Click handler that forwards a tap to ChoiceMapActivity.openMarket with the MallInfo captured at
 * construction, so each view opens its own mall.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.model.MallInfo;

class ChoiceMapClickListener implements View.OnClickListener
{

    /**
     * Fixed at construction, so one listener instance is bound to exactly one mall.
     */
    final MallInfo target;
    final ChoiceMapActivity choiceMapActivity;

    ChoiceMapClickListener(ChoiceMapActivity choicemapactivity, MallInfo mallinfo)
    {
        choiceMapActivity = choicemapactivity;
        target = mallinfo;
    }

    public void onClick(View view)
    {
        choiceMapActivity.openMarket(target);
    }
}
