// Stand-in for the Baidu map SDK's BaiduMap (not rebuilt): the state of one map (markers, info window,
// my-location layer, centre and zoom); nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView mapView;
	private final Projection projection;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status;
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private MyLocationConfiguration locationConfiguration;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView, MapStatus status) {
		this.mapView = mapView;
		this.status = status;
		this.projection = new Projection(this);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	/** The last data given to setMyLocationData, or null. */
	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	/** Applies the update at once (there is no animation to run). */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		status = update.applyTo(status);
		// The info window follows its point.
		mapView.requestLayout();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Shows the window's view as a child of the map view, replacing a window already shown. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		ViewGroup.LayoutParams params = window.view.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mapView.addView(window.view, params);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public Projection getProjection() {
		return projection;
	}

	MapStatus getStatus() {
		return status;
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	int centreX() {
		return mapView.getWidth() / 2;
	}

	int centreY() {
		return mapView.getHeight() / 2;
	}

	/**
	 * Delivers a tap at the given view pixel to the marker listener when it falls on a marker's icon
	 * (anchored at its bottom centre); the marker added last is on top. Returns whether a marker was hit.
	 */
	boolean dispatchTap(int x, int y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			BitmapDescriptor icon = marker.getIcon();
			if (icon == null) {
				continue;
			}
			Point p = projection.toScreenLocation(marker.getPosition());
			if (x >= p.x - icon.width / 2 && x <= p.x + icon.width / 2 && y >= p.y - icon.height && y <= p.y) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
				return true;
			}
		}
		return false;
	}

	void destroy() {
		hideInfoWindow();
		markers.clear();
		markerClickListener = null;
		locationData = null;
		locationConfiguration = null;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
