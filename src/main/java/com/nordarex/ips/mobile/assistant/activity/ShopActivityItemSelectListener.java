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
        // i must be a valid index into the activity's list. The chosen entry is filled in, then
        // the detail view is shown.
        activity.titleBar.setRightIsVis();
        activity.showActivity((Contact)activity.activities.get(i));
        activity.showView(1);
    }

    final ShopActivityActivity activity;
}
