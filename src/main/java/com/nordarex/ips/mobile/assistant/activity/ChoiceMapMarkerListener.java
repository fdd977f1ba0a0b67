/*
 * Forwards taps on map markers to the activity's selectMall; returning false leaves the map's
 * default marker-click handling in effect.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

 class ChoiceMapMarkerListener implements BaiduMap.OnMarkerClickListener {
	 final ChoiceMapActivity activity;
	 ChoiceMapMarkerListener(ChoiceMapActivity act){
		 activity = act;
	 }
 	@Override
	public boolean onMarkerClick(Marker marker) {
         activity. selectMall( marker);
		return false;
	}
}
