package com.nordarex.ips.mobile.assistant.activity;

import cn.vellerio.ehotturbo.android.b.VoidCallback;

import com.nordarex.ips.mobile.assistant.model.pano.PanoLoadCallback;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

/**
 * The map calls this on its render thread after the first frame of a newly opened file, so the
 * work is handed to the UI thread.
 */
class MapLoadedListener implements VoidCallback, Runnable, PanoLoadCallback {
    MapLoadedListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void invoke() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // Ends the progress dialog loadMap opened, hands the new tracking layers to navigation
        // and shows the shop the activity was started for, once.
        UpdateDialogUtils.dismissProgressDialog();
        activity.mapLoaded = true;
        activity.initCameraController();
        if (activity.showShopExtra && !activity.isEmpty(activity.fId)) {
            activity.showShopOnMap(Integer.parseInt(activity.fId));
            activity.fId = null;
        }
        // With the "pano" extra, the floor's panoramas are fetched and put on PANOLAYER.
        if (activity.showPanoExtra) {
            activity.markerHelper.loadPanos(activity, activity.mallId, activity.floorId, this);
        }
    }

    @Override
    public void onResult(int errorCode) {
        activity.markerHelper.addPanosToLayer(activity.panoLayer, activity.floorId, 4.0f + activity.storeLayer.getGeometryHeight(), 0);
        activity.mapWnd.refresh();
    }

    final MapActivity activity;
}
