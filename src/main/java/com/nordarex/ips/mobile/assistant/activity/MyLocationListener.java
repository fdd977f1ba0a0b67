/*
 * Handles the first location fix for ChoiceMapActivityOld: it shows the position on the Baidu map,
 * pans the map there, stops the location client and asks the activity to refresh.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class MyLocationListener implements BDLocationListener
{

    MyLocationListener(ChoiceMapActivityOld activity1)
    {
        activity = activity1;
    }

    @Override
    public void onReceiveLocation(BDLocation bdlocation)
    {
        // A null fix, a missing map or a locating flag that is already set ends the call, so only
        // one fix is applied until locating is cleared.
        if(bdlocation == null || activity.baiduMap == null || activity.locating)
        {
        	return ;
        }
        
        MyLocationData mylocationdata = (new com.baidu.mapapi.map.MyLocationData.Builder()).accuracy(0.0F).direction(100F).latitude(bdlocation.getLatitude()).longitude(bdlocation.getLongitude()).build();
        activity.baiduMap.setMyLocationData(mylocationdata);
        // Once locating is set, any later callback returns at the guard above.
        activity.locating = true;
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newLatLng(new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude()));
        activity.baiduMap.animateMapStatus(mapstatusupdate);
        activity.locationClient.stop();
        activity.postRefresh();
    }

    final ChoiceMapActivityOld activity;
}
