/*
 * Scans every mall of every district of every city in the old map activity and measures its
 * distance from the map's current location data. Malls within 20 km have their ids added to
 * mallIds. The closest of them is passed, with its distance in meters, to handleMarketByDistance;
 * nothing is passed when none is in range.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;

import java.util.List;

class ChoiceMapNearestTask implements Runnable {
    final ChoiceMapActivityOld activity;
    ChoiceMapNearestTask(ChoiceMapActivityOld act){
        activity = act;
    }
    @Override
    public void run() {
        // distant == 0 marks "no candidate yet", so a later in-range mall replaces a match that is
        // exactly 0 m away.
        double distant = 0, temp;
        MallInfo nearest = null;
        for(CityInfo city : activity. cities){
            List<Section> districts = city.getDistricts();
            for(Section d : districts){
                List<MallInfo> items = d.getItems();
                for(MallInfo info : items){
                    LatLng loc2 = new LatLng(info.getLatitude(), info.getLongitude());
                    // The user's position is read from the map again for each mall.
                    LatLng loc1 = new LatLng(activity. baiduMap.getLocationData().latitude, activity. baiduMap.getLocationData().longitude);
                    temp = DistanceUtil.getDistance(loc2, loc1);
                    // Only valid in less than 20km.
                    if(temp < 20000) {
                        // Example: distances of 5000, 3000 and 25000 m give 5000 first, then 3000;
                        // the third mall fails the 20 km check and is also left out of mallIds.
                        if(distant == 0 || distant > temp){
                            nearest = info;
                            distant = temp;
                        }
                        if(App.releaseMode)
                            com.c.a.e.c.c("distant: " + temp);
                        activity. mallIds.add(info.getMallId());

                    }
                }
            }
        }
        if(nearest != null) {
            activity. handleMarketByDistance(distant, nearest);
        }
    }
}
