/*
 * Draws locating and routing results on two tracking layers of the map. Location markers are
 * events named "LL" and the route is a line event named "L1", so showLocationLayer and
 * hideRouteLayer remove by those names what showLocation and showRoute add. Each drawing call
 * refreshes the map window so the change appears at once. The layers can be swapped through the
 * setters after construction.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.RouteCalculator;
import cn.vellerio.ehotturbo.android.RouteResult;
import cn.vellerio.ehotturbo.android.eMyGeoEvent;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyStyle;
import cn.vellerio.ehotturbo.android.eMyTrackingLayer;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCLineString;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPoint;

import com.nordarex.ips.mobile.assistant.R;

import java.util.ArrayList;
import java.util.List;

public class RouteLayerManager {

	Context context;
	MapView mapView;
	
	eMyTrackingLayer routeLayer;
	
	eMyTrackingLayer locationLayer;

	public void setRouteLayer(eMyTrackingLayer routeLayer) {
		this.routeLayer = routeLayer;
	}

	public void setLocationLayer(eMyTrackingLayer locationLayer) {
		this.locationLayer = locationLayer;
	}

	public RouteLayerManager(MapView mapView, Context context, eMyTrackingLayer routeLayer, eMyTrackingLayer locationLayer) {
		this.routeLayer = routeLayer;
		this.locationLayer = locationLayer;
		this.mapView = mapView;
		this.context = context;
	}

	/**
	 * Removes the "LL" location events and refreshes the map; nothing happens when no location
	 * layer is set.
	 */
	public void showLocationLayer() {
		if (locationLayer != null) {
			locationLayer.removeByName("LL");
			mapView.getMapWnd().refresh();
		}
	}

	public void hideRouteLayer() {
		if (routeLayer != null) {
			routeLayer.removeByName("L1");
			mapView.getMapWnd().refresh();
		}
	}
	
	/**
	 * Clears every event on the location layer first, so the new arrow marker replaces any earlier
	 * one.
	 */
	public void showLocation(Coordinate crd) {
		
		if (locationLayer != null) {
			locationLayer.clearEvents();
			mapView.getMapWnd().refresh();
		}
		eMyPoint2D point = new eMyPoint2D(crd.xCoord, crd.yCoord);
		eMyOGCPoint locationPt = new eMyOGCPoint(point.getX(), point.getY());
		eMyStyle locationSymbol = new eMyStyle();
		Bitmap symbolBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow);
		eMyGeoEvent eMyGeoEvent = new eMyGeoEvent(locationPt, locationSymbol, "LL", symbolBmp, -1.0F);
		locationLayer.addEvent(eMyGeoEvent);
		mapView.getMapWnd().refresh();
	}

	/**
	 * Removes any earlier "L1" route before planning, so a newly planned route replaces the old
	 * one.
	 */
	public void showRoute(Coordinate endPt, Coordinate startPt) {
		if (routeLayer != null) {
			routeLayer.removeByName("L1");
			mapView.getMapWnd().refresh();
		}
		planRoute(endPt, startPt);
		com.c.a.e.c.c("startPt: " + startPt.xCoord + ", " + startPt.yCoord + " endPt: " + endPt.xCoord + ", " + endPt.yCoord);
	}

	private void planRoute(Coordinate endPt, Coordinate startPt) {
		// Runs only when isZero() is false for both points. Otherwise it asks the user to choose both
		// points.
		if (!startPt.isZero() && !endPt.isZero()) {
			RouteCalculator routeCal = new RouteCalculator(mapView.getMapWnd());
			List<List<Coordinate>> routeLinePtList = new ArrayList<List<Coordinate>>();
			// 存储导航指示符
			List<String> routeIndexList = new ArrayList<String>();
			// computeRoute fills both lists, and its result code decides which of the three
			// branches runs.
			RouteResult routeResult = routeCal.computeRoute("", "", startPt, "", endPt, routeLinePtList,
					routeIndexList);
			if (routeResult == RouteResult.ROUTE_SUCCESS) {
				// Only a result with exactly one index entry is drawn, using the first point list.
				// A success with any other count draws nothing and shows no message.
				if (routeIndexList.size() == 1) {
					List<Coordinate> ptList = routeLinePtList.get(0);
					double[] xarr = new double[ptList.size()];
					double[] yarr = new double[ptList.size()];
					// Example: points (1,2) and (3,4) give xarr {1,3} and yarr {2,4}.
					for (int i = 0; i < ptList.size(); i++) {
						xarr[i] = ptList.get(i).xCoord;
						yarr[i] = ptList.get(i).yCoord;
					}
					eMyOGCLineString lineStr = new eMyOGCLineString(xarr, yarr);
					lineStr.getGeometryType();
					eMyStyle symbol = new eMyStyle();
					symbol.setPenColor(0xFF0000FF);
					symbol.setPenWidth(5);
					/*
					 * 将画线图层置于顶层显示
					 */
					float newLevel = mapView.getMapWnd().getMap().getLayerByName("EXTENT").getGeometryHeight() + 4;
					routeLayer.addLineEvent(lineStr, symbol, "L1", newLevel);
					mapView.getMapWnd().refresh();
				}
			} else if (routeResult == RouteResult.ROUTE_FAILED_TOO_CLOSE) {
				Toast.makeText(context, "起点与终点太近！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "路线计算失败！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "请选择起点与终点!", Toast.LENGTH_LONG).show();
		}
	}

	
}
