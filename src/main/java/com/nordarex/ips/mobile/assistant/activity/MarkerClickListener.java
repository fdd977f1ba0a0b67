/*
 * Baidu map marker listener that hands every tapped marker to ChoiceMapActivityOld.selectMarker
 * and returns false from onMarkerClick.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener
{

    MarkerClickListener(ChoiceMapActivityOld activity1)
    {
        activity = activity1;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        activity.selectMarker(marker);
        return false;
    }

    final ChoiceMapActivityOld activity;
}
