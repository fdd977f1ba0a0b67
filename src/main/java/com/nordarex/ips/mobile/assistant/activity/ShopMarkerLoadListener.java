package com.nordarex.ips.mobile.assistant.activity;

import android.graphics.Bitmap;
import android.view.View;

import cn.vellerio.ehotturbo.android.eMyGeoEvent;
import cn.vellerio.ehotturbo.android.eMyStyle;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPoint;

import com.nordarex.ips.mobile.assistant.model.PlaceInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Adds the shop's logo marker to the logo layer once the logo has loaded; a failed or cancelled
 * load leaves the shop without a marker.
 */
class ShopMarkerLoadListener implements ImageLoadingListener {
    ShopMarkerLoadListener(MapActivity mapactivity, PlaceInfo placeinfo, eMyOGCPoint emyogcpoint, float f) {
        activity = mapactivity;
        shop = placeinfo;
        geoPoint = emyogcpoint;
        height = f;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // The event string has the "type,x,y" form of the pub markers, with shopType leading.
            String eventsty = activity.shopType + "," + shop.getX() + "," + shop.getY();
            eMyGeoEvent logoGeoEvent = new eMyGeoEvent(geoPoint, new eMyStyle(), eventsty, bitmap, height);
            activity.logoLayer.addEvent(logoGeoEvent);
            activity.mapWnd.refresh();
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason b1) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    final MapActivity activity;
    final PlaceInfo shop;
    final eMyOGCPoint geoPoint;
    final float height;
}
