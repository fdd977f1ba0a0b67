/*
 * Opens MarketActivity for the Details activity's mark, passed as the "market" extra; when mark is
 * null, the click does nothing.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

class MarketClickListener implements android.view.View.OnClickListener
{

    MarketClickListener(Details activity1)
    {
        activity = activity1;
    }

    @Override
    public void onClick(View view)
    {
    	if(activity.mark!=null){
    		Intent intent = new Intent(activity,MarketActivity.class);
    		intent.putExtra("market", activity.mark);
    		activity.startActivity(intent);
    	}
    }

    final Details activity;
}
