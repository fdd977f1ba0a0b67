package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.eMyPoint2D;

class ShopNavigateClickListener implements View.OnClickListener {
    ShopNavigateClickListener(MapActivity mapactivity, eMyPoint2D emypoint2d) {
        activity = mapactivity;
        point = emypoint2d;
    }

    @Override
    public void onClick(View view) {
        // The shop's point becomes the route's end; setEndPoint also begins navigation, which
        // locates the user by light and draws the route from there.
        activity.closeShopWindow();
        activity.navigationController.setEndPoint(new Coordinate(point.getX(), point.getY()));
    }

    final MapActivity activity;
    final eMyPoint2D point;
}
