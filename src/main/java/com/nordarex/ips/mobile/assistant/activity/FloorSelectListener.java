package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.OnTextItemClickListener;

import java.util.List;

class FloorSelectListener implements OnTextItemClickListener {
    FloorSelectListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onTextItemClick(int i, String s) {
        // The fixed label selects message points; any other label is a pubShopMap key, and a
        // missing or empty list shows a notice instead.
        if ("\u7559\u8A00\u70B9".equals(s)) {
            if (activity.messagePoints != null && activity.messagePoints.size() <= 0)
                activity.showToast("\u6B64\u5C42\u6CA1\u6709\u7559\u8A00\u70B9");
            else {
                activity.pubName = "\u7559\u8A00\u70B9";
                activity.showMessagePoints(activity.messagePoints);
            }
        } else {
            List list = (List) activity.pubShopMap.get(s);
            if (list != null && list.size() > 0)
                activity.showPubImage(list, s);
            else
                activity.showToast((new StringBuilder()).append("\u6B64\u697C\u5C42\u6CA1\u6709").append(s).toString());
        }
    }

    final MapActivity activity;
}
