package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.model.ColorStyle;
import com.nordarex.ips.mobile.assistant.view.OnItemClickCallback;

import java.util.List;

/**
 * A feature tab of the list's header: shows that feature's shops, from the loaded pages when it
 * was shown before, else its first page from the server.
 */
class SectionClickListener implements OnItemClickCallback {

    final MarketActivity activity;

    SectionClickListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.currentFeatureId = ((ColorStyle) activity.features.get(position)).getId();
        if (activity.itemsByFeature.containsKey(activity.currentFeatureId)) {
            activity.items = (List) activity.itemsByFeature.get(activity.currentFeatureId);
            activity.refreshList();
        } else {
            activity.loadGroomList(activity.currentFeatureId, 1, activity.mallId);
        }
    }
}
