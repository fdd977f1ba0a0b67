/*
 * Returns the current mall held in a static field, and sorts each city's district list so that the
 * highest codes come first.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.util.Log;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 商场工具类
 *
 */
public class MarketUtils {
	/**
	 * 当前的商场
	 */
	private static MallInfo currentMarket;

	/**
	 * 获取当前的商场，可能为空
	 *
	 * @return 当前的商场
	 */
	public static MallInfo getCurrentMarket(Context context) {
		if (currentMarket == null) {
			// The log line is written only when the mall is null and App.releaseMode is true.
			if(App.releaseMode){
				Log.i("jdoe", "MarketUtils－getCurMarket :current market is null");
			}
		}
		return currentMarket;
	}


	/**
	 * 将每个城市下的区域按编号降序排序
	 */
	public static void sortItemGroups(List cityInfos) {
		Iterator ctIterator = cityInfos.iterator();
		while (ctIterator.hasNext()) {
			CityInfo ctInfo = (CityInfo) ctIterator.next();
			// Sorts each city's getDistricts() list in place with DescendingComparator, so its
			// elements must be Section objects.
			Collections.sort(ctInfo.getDistricts(), new DescendingComparator());
		}
	}
}
