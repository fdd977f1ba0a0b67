package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.resource.MapManager;
import com.nordarex.ips.mobile.assistant.view.OnPairSelectedListener;

class MapLevelSelectListener implements OnPairSelectedListener {
    MapLevelSelectListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onPairSelected(int i, int j) {
        // i is the floor and j an index into the mall map's categories, whose name becomes the
        // title.
        System.out.println((new StringBuilder()).append(i).append(",").append(j).toString());
        activity.currentFloor = i;
        activity.titleText.setText(((Category) activity.mallMap.getCategories().get(j)).getName());
        activity.switchFloor(i);
        activity.resetFloorState();
        activity.floorSelector.collapse();
        // The floor switches and the selector collapses before any download; a blank mapUrl only
        // clears loadingMap.
        if (activity.isBlank(activity.mapUrl)) {
            activity.loadingMap = false;
        } else {
            System.out.println(activity.mapUrl);
            MapManager.loadMap(activity, activity.mapUrl, activity.mallMap.getMallId(), i, new MapDownloadCallback(this));
        }
    }

    final MapActivity activity;
}
