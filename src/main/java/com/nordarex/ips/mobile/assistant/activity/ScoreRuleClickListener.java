/*
 * Opens ScoreRuleActivity from GiftExchangeActivity on click with no extras, so the rules screen
 * receives no city or other context from here.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

class ScoreRuleClickListener implements View.OnClickListener {
    ScoreRuleClickListener(GiftExchangeActivity giftexchangeactivity) {
        exchangeActivity = giftexchangeactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(exchangeActivity, ScoreRuleActivity.class);
        exchangeActivity.startActivity(intent);
    }

    final GiftExchangeActivity exchangeActivity;
}
