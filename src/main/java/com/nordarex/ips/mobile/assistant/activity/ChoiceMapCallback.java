/*
 * Forwards a market chosen through OnMarketSelectedListener to openMarket on the ChoiceMapActivity
 * it was created with.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.adapter.OnMarketSelectedListener;
import com.nordarex.ips.mobile.assistant.model.MallInfo;

class ChoiceMapCallback implements OnMarketSelectedListener
{

    ChoiceMapCallback(ChoiceMapActivity choicemapactivity)
    {
        activity = choicemapactivity;
    }

    @Override
    public void onMarketSelected(MallInfo mallinfo)
    {
        activity.openMarket(mallinfo);
    }

    final ChoiceMapActivity activity;
}
