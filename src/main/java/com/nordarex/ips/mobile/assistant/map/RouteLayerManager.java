package com.nordarex.ips.mobile.assistant.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.a_2;
import cn.vellerio.ehotturbo.android.b_2;
import cn.vellerio.ehotturbo.android.eMyGeoEvent;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyStyle;
import cn.vellerio.ehotturbo.android.eMyTrackingLayer;
import cn.vellerio.ehotturbo.android.f;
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
	 * "LL" is the tag that showLocation gives location events. "L1" is the tag for route lines.
	 */
	public void showLocationLayer() {
		if (locationLayer != null) {
			locationLayer.a("LL");
			mapView.getMapWnd().c();
		}
	}

	public void hideRouteLayer() {
		if (routeLayer != null) {
			routeLayer.a("L1");
			mapView.getMapWnd().c();
		}
	}
	
	/**
	 * The null check covers only the first step. The event is added to locationLayer
	 * unconditionally.
	 */
	public void showLocation(f crd) {
		
		if (locationLayer != null) {
			locationLayer.c();
			mapView.getMapWnd().c();
		}
		eMyPoint2D point = new eMyPoint2D(crd.a, crd.b);
		eMyOGCPoint locationPt = new eMyOGCPoint(point.b(), point.c());
		eMyStyle locationSymbol = new eMyStyle();
		Bitmap symbolBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow);
		eMyGeoEvent eMyGeoEvent = new eMyGeoEvent(locationPt, locationSymbol, "LL", symbolBmp, -1.0F);
		locationLayer.a(eMyGeoEvent);
		mapView.getMapWnd().c();
	}

	/**
	 * Arguments go to planRoute in the same order. drawRoute passes the sample position first.
	 */
	public void showRoute(f endPt, f startPt) {
		if (routeLayer != null) {
			routeLayer.a("L1");
			mapView.getMapWnd().c();
		}
		planRoute(endPt, startPt);
		com.c.a.e.c.c("startPt: " + startPt.a + ", " + startPt.b + " endPt: " + endPt.a + ", " + endPt.b);
	}

	private void planRoute(f endPt, f startPt) {
		// Runs only when a() is false for both points. Otherwise it asks the user to choose both
		// points.
		if (!startPt.a() && !endPt.a()) {
			a_2 routeCal = new a_2(mapView.getMapWnd());
			List<List<f>> routeLinePtList = new ArrayList<List<f>>();
			// 存储导航指示符
			List<String> routeIndexList = new ArrayList<String>();
			b_2 routeResult = routeCal.a("", "", startPt, "", endPt, routeLinePtList,
					routeIndexList);
			if (routeResult == b_2.ROUTE_SUCCESS) {
				// A successful route is drawn only when exactly one index entry is returned. With
				// more, nothing is drawn and no toast appears.
				if (routeIndexList.size() == 1) {
					List<f> ptList = routeLinePtList.get(0);
					double[] xarr = new double[ptList.size()];
					double[] yarr = new double[ptList.size()];
					for (int i = 0; i < ptList.size(); i++) {
						xarr[i] = ptList.get(i).a;
						yarr[i] = ptList.get(i).b;
					}
					eMyOGCLineString lineStr = new eMyOGCLineString(xarr, yarr);
					lineStr.b();
					eMyStyle symbol = new eMyStyle();
					symbol.b(0xFF0000FF);
					symbol.a(5);
					/*
					 * 将画线图层置于顶层显示
					 */
					float newLevel = mapView.getMapWnd().getMap().b("EXTENT").f() + 4;
					routeLayer.a(lineStr, symbol, "L1", newLevel);
					mapView.getMapWnd().c();
				}
			} else if (routeResult == b_2.ROUTE_FAILED_TOO_CLOSE) {
				Toast.makeText(context, "起点与终点太近！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "路线计算失败！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "请选择起点与终点!", Toast.LENGTH_LONG).show();
		}
	}

	
}
