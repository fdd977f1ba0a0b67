/*
 * Runs the camera-based locating and routing flow as a state machine. Preview frames reach both
 * the mediator and a PreviewFrameHandler, which passes each sample to the current state. The
 * states call back here to look up the light behind a sample, turn it into a map coordinate, and
 * draw a location marker or a route through RouteLayerManager. The state objects are built once
 * and reused, and setState only swaps the current reference without running any entry action.
 * begin, stop, restart and handleBackPressed forward to whichever state is current.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.app.Activity;

import cn.vellerio.ehotturbo.android.MapView;
import cn.vellerio.ehotturbo.android.eMyTrackingLayer;
import cn.vellerio.ehotturbo.android.Coordinate;

import com.nordarex.ips.mobile.assistant.activity.MapActivity;
import com.nordarex.ips.mobile.assistant.model.GeoPoint2;

import java.util.Random;

/**
 * 导航、定位控制类，负责摄像头管理、解码、经纬度转换、根据灯光标识获取实际地理位置、在地图上绘制定位坐标、绘制导航路线
 * 
 */
public class NavigationController {

	/**
	 * Must be a MapActivity, because handleLightSample casts it to read and change the shown
	 * floor.
	 */
	Activity activity;
	private int buildingId;
	private int floorId = 0;
	DecoderMediator mediator;
	// 导航和定位状态机
	public NavigationState state;

	NavigationState trackingState;
	NavigationState routeState;
	NavigationState locationState;
	NavigationState stopState;
	NavigationState idleState;
	// 相机预览界面
	CameraPreview preview;

	MapView mapView;
	private RouteLayerManager layerManager;

	private PreviewFrameListener previewCallback;
	// 默认坐标点
	private Coordinate defaultPoint = new Coordinate(119.9612747831349, 31.714335008195746);
	Coordinate endPoint;
	/**
	 * Last sample with a positive id, stored by PreviewFrameHandler after the current state has
	 * already seen that frame; it is null until such a sample arrives.
	 */
	double[] lastSample;
	double lastSignal;

	// 开始时间
	long startTime;
	private Random random = new Random();

	/**
	 * The frame handler and the mediator must exist before initStates runs, because it registers
	 * both with the preview.
	 */
	public NavigationController(Activity activity, CameraPreview preview, MapView mapView, eMyTrackingLayer routeLayer,
			eMyTrackingLayer locationLayer) {
		this.previewCallback = new PreviewFrameHandler(this);
		this.activity = activity;
		this.preview = preview;
		this.mapView = mapView;
		layerManager = new RouteLayerManager(mapView, activity, routeLayer, locationLayer);
		mediator = new DecoderMediator(activity, preview);
		mediator.setController(this);
		// 初始化状态机状态：导航、定位、停止、空闲等状态
		initStates();
		// 设置CameraPreview的controller
		preview.setController(this);
	}

	private void drawRoute(Coordinate startPt, Coordinate endPt) {
		layerManager.showRoute(startPt, endPt);
	}

	/**
	 * Offsets the light's position by sample[1] along the angle sample[2] given in degrees, with x
	 * starting from latitude and y from longitude. Example: sample[1]=100 and sample[2]=90 give
	 * sin 1 and cos 0, so x moves by 100/100 times the constant and y stays put. Returns null for
	 * an unknown light id.
	 */
	private Coordinate samplePosition(double[] sample) {
		Coordinate temp = null;
		GeoPoint2 temp_curr = mediator.getLight((long) sample[0]);
		if (temp_curr != null) {
			temp = new Coordinate();
			temp.xCoord = temp_curr.getLatitude() + sample[1] * Math.sin(sample[2] * Math.PI / 180) / 100 * 8.983152841195214e-06;
			temp.yCoord = temp_curr.getLongitude() + sample[1] * Math.cos(sample[2] * Math.PI / 180) / 100 * 8.983152841195214e-06;
		} else {
			com.c.a.e.c.b("err get light is null");
		}
		return temp;
	}

	// 获取当前定位点的实际经纬度坐标
	void handleLightSample(double[] sample) {
		Coordinate temp = null;
		GeoPoint2 temp_curr = mediator.getLight((long) sample[0]);
		if (temp_curr != null) {
			MapActivity activity = (MapActivity) this.activity;
			if (activity.isMapReady()) {
				com.c.a.e.c.c("Light's floorId: " + temp_curr.getFloorId() + " ,Map's FloorId: "
						+ activity.getFloorId());
				if (activity.getFloorId() == temp_curr.getFloorId()) {
					temp = new Coordinate();
					temp.xCoord = temp_curr.getLatitude() + sample[1] * Math.sin(sample[2] * Math.PI / 180) / 100 * 8.983152841195214e-06;
					temp.yCoord = temp_curr.getLongitude() + sample[1] * Math.cos(sample[2] * Math.PI / 180) / 100 * 8.983152841195214e-06;
					layerManager.showLocation(temp);
				} else {
					activity.selectFloor(temp_curr.getFloorId());
				}
			}
		} else {
			com.c.a.e.c.b("err get light is null");
		}
	}

	/**
	 * Draws nothing when the sample's light id is unknown.
	 */
	void navigateFromSample(double[] sample, Coordinate end) {
		Coordinate start = samplePosition(sample);
		if (start != null) {
			drawRoute(start, end);
		}
	}

	// 初始化状态机的各个状态，并修改状态机当前状态state为空闲IdleState
	private void initStates() {
		idleState = new IdleNavState(this);
		locationState = new LocationNavState(this);
		routeState = new RouteNavState(this);
		trackingState = new TrackingNavState(this);
		stopState = new StopNavState(this);
		// 初始状态为空闲，初始化时无任何操作
		state = idleState;

		preview.addFrameListener(mediator);
		preview.addFrameListener(previewCallback);
	}

	public int getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

	public int getFloorId() {
		return floorId;
	}

	public NavigationState getIdleState() {
		return idleState;
	}

	public NavigationState getLocationState() {
		return locationState;
	}

	public NavigationState getRouteState() {
		return routeState;
	}

	public NavigationState getTrackingState() {
		return trackingState;
	}

	public NavigationState getStopState() {
		return stopState;
	}

	public void setLayers(eMyTrackingLayer locationLayer, eMyTrackingLayer routeLayer) {
		if (layerManager != null) {
			layerManager.setRouteLayer(routeLayer);
			layerManager.setLocationLayer(locationLayer);
		}
	}

	public void restart() {
		state.onRestart();
	}

	public void stop() {
		state.onStop();
	}

	public void begin() {
		state.onBegin();
	}

	/**
	 * Stores the target and then calls begin, so from the idle state setting a destination opens
	 * the camera for routing.
	 */
	public void setEndPoint(Coordinate endPoint) {
		this.endPoint = endPoint;
		begin();
	}

	public void setPreviewChangeListener(PreviewChangeListener previewChangeListener) {
		preview.setOnPreViewChangeListener(previewChangeListener);
	}

	public void setState(NavigationState state) {
		this.state = state;
	}

	void showLocationLayer() {
		layerManager.showLocationLayer();
	}

	void hideRouteLayer() {
		layerManager.hideRouteLayer();
	}

	public boolean handleBackPressed() {
		return state.onBackPressed();
	}

	/**
	 * True when the mediator reports lights for the stored building and floor ids.
	 */
	public boolean canLocate() {
		return mediator.hasLights(buildingId, floorId);
	}
}
