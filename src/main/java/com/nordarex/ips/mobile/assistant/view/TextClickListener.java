/*
 * Handles a tap on an ImageGroup text item: it notifies itemPagerListener with the tag position,
 * refreshes the pager, stores that position in AppConstants.retryCount and colors the tapped label
 * with its store's color.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.base.AppConstants;
import com.nordarex.ips.mobile.assistant.model.ColorStyle;

class TextClickListener implements View.OnClickListener {

    final ImageGroup group;
    final TextView textView;

    TextClickListener(ImageGroup group, TextView textView) {
        this.group = group;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Without a listener nothing happens at all, including the refresh and the retryCount
        // update.
        if (group.itemPagerListener != null) {
            group.itemPagerListener.onItemClick(textView, (Integer) textView.getTag());
            group.pagerAdapter.notifyDataSetChanged();
            AppConstants.retryCount = (Integer) textView.getTag();
            if (group.currentMarket != null) {
                try {
                    textView.setTextColor(Color.parseColor(((ColorStyle) group.currentMarket.getStores()
                            .get(((Integer) textView.getTag()).intValue())).getColor()));
                } catch (Exception e) {
                    // Falls back to red when the store is missing or its color string cannot be
                    // parsed.
                    textView.setTextColor(Color.RED);
                }
            }
        }
    }
}
