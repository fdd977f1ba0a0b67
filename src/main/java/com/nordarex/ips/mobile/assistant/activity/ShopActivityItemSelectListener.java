package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.adapter.ChoiceListener;
import com.nordarex.ips.mobile.assistant.model.Contact;

class ShopActivityItemSelectListener
    implements ChoiceListener
{

    ShopActivityItemSelectListener(ShopActivityActivity shopactivityactivity)
    {
        activity = shopactivityactivity;
    }

    @Override
    public void onSelected(int i)
    {
        // i must be a valid index into the activity's list. The chosen entry shows before data is
        // requested.
        activity.titleBar.setRightIsVis();
        activity.showActivity((Contact)activity.activities.get(i));
        activity.requestData(1);
    }

    final ShopActivityActivity activity;
}
