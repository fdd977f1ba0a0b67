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
        // i is the floor and j an index into the mall's floors, whose name becomes the
        // title.
        System.out.println((new StringBuilder()).append(i).append(",").append(j).toString());
        activity.floorId = i;
        activity.floorLabel.setText(((Category) activity.mark.getFloors().get(j)).getName());
        activity.loadFloor(i);
        activity.clearOverlays();
        activity.bottomMenu.collapse();
        // The floor switches and the menu collapses before any download; a blank floorUrl only
        // clears mapLoaded.
        if (activity.isEmpty(activity.floorUrl)) {
            activity.mapLoaded = false;
        } else {
            System.out.println(activity.floorUrl);
            MapManager.loadMap(activity, activity.floorUrl, activity.mark.getMallId(), i, new MapDownloadCallback(this));
        }
    }

    final MapActivity activity;
}
