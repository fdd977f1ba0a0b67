/*
 * Receives fixes from the Baidu location client and ignores any fix that arrives with no data or
 * before the map exists. For each other fix it records the address on the activity. Unless the
 * activity's action is 1, it also moves the map to the fix and stops the client.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class ChoiceMapLocationListener implements BDLocationListener {
	final ChoiceMapActivity activity;
	ChoiceMapLocationListener(ChoiceMapActivity act){
		activity = act;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || activity.mBaiduMap == null)
			return;
        Log.i("devtag",String.valueOf(location.getAddrStr()));
        activity.address = location.getAddrStr();
		if(activity.action!=1){
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			 activity. moveMapTo(latitude, longitude);
			activity.mLocClient.stop();
		}
	}
}
