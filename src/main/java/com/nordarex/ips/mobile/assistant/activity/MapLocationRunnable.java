/*
 * Finds the mall nearest to the map's current location in ChoiceMapActivity by walking the malls
 * of every district. In viewMode 2, it falls back to mode 1 when no mall is close enough.
 * Otherwise it shows a recommendation dialog and schedules AutoEnterMallRunnable five seconds
 * later on the activity's handler.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;

import java.util.Iterator;

class MapLocationRunnable implements Runnable {
    MapLocationRunnable(ChoiceMapActivity choicemapactivity) {
        activity = choicemapactivity;
    }

    @Override
    public void run() {
        double d = 0.0D;
        MallInfo mallinfo = null;
        com.c.a.e.c.c("map's lat, lon: " + activity.mBaiduMap.getLocationData().latitude + ", " + activity.mBaiduMap.getLocationData().longitude);
        Section section;
        // 在20公里范围内找出离当前位置最近的商场
        for (Iterator iterator = activity.city.getDistricts().iterator(); iterator.hasNext(); ) {
            section = (Section) iterator.next();
            Iterator iterator1 = section.getItems().iterator();
            while (iterator1.hasNext()) {
                MallInfo mallinfo1 = (MallInfo) iterator1.next();
                LatLng latlng = new LatLng(mallinfo1.getLatitude(), mallinfo1.getLongitude());
                LatLng latlng1 = new LatLng(activity.mBaiduMap.getLocationData().latitude, activity.mBaiduMap.getLocationData().longitude);
                double d1 = DistanceUtil.getDistance(latlng, latlng1);
                // d stays 0 until a first candidate is found, so 0 means none yet; distances are
                // in meters and must be below 20000. Example: malls at 25000, 12000 and 8000 leave
                // the one at 8000 chosen, after the first is skipped as too far.
                if (d1 < 20000D && (d == 0.0D || d > d1)) {
                    mallinfo = mallinfo1;
                    d = d1;
                }
                com.c.a.e.c.c("distant: " + d1);
            }
        }

        if (activity.viewMode == 2)
            if (mallinfo == null) {
                activity.setMode(1);
            } else {
                activity.toMallStr = mallinfo.getMallName() + "\u662F\u79BB\u60A8\u6700\u8FD1\u7684\u5546\u573A\uFF0C\n%d\u79D2\u540E\u5C06\u81EA\u52A8\u8FDB\u5165\u6B21\u5546\u573A,\n\u5982\u679C\u60A8\u60F3\u53BB\u5176\u4ED6\u5546\u573A\uFF0C\n\u8BF7\u5728\u5730\u56FE\u9875\u9762\u9009\u62E9\u5176\u4ED6\u5546\u573A";
                activity.type = 5;
                // The message has one %d placeholder, filled with type, which is 5. That matches
                // the 5000 ms delay below, so change both together.
                activity.toMallStr = String.format(activity.toMallStr, new Object[]{
                        Integer.valueOf(activity.type)
                });
                com.c.a.e.c.c(Thread.currentThread().getName());
                activity.progressDialog = activity.getRecommendMallDialog(mallinfo);
                activity.handler.postDelayed(new AutoEnterMallRunnable(this), 5000L);
            }
    }

    final ChoiceMapActivity activity;
}
