package cn.vellerio.ehotturbo.android;

import java.util.HashMap;
import java.util.Vector;

/**
 * 电子地图handle根类，用户不需要使用 
 * 提供获取{@link eMyLayer},添加{@link eMyTrackingLayer},获取{@link eMyDrawParam}
 * 和{@link eMySelection}，获得地图范围，设置背景色
 *
 */
public class eMyMap {

	static{
		System.loadLibrary( "emygis3d-jni" );
	}
	
	private Vector trackingLayers = new Vector();
	private int handle = 0;
	/**
	 * Maps layer name to its insertion index. The map's size is the tracking layer count.
	 */
	private HashMap trackingLayerIndex = new HashMap();
	
	/**<当前投影系下地图单位*/
	public static float unitScale = 1.0f;

	/** 地图支持最大放大倍数 */
	public static final float maxScale = unitScale / 0.1f;

	/** 地图支持最小放大倍数 */
	public static final float minScale = unitScale / 1.5f;

	/**
	 * Creates a new native map. The other constructor wraps an existing handle.
	 */
	public eMyMap() {
		handle = create();
	}
	
	public eMyMap(int handle)
	{
		this.handle = handle;
	}

	
	/**
	 * get world space of map's geographic range
	 * 
	 * @return 世界范围
	 */
	public eMyRect2D getGeoBounds() {
		int rectHandle = GetGeoBounds(handle);
		return rectHandle != 0 ? new eMyRect2D(rectHandle) : null;
	}

	public void setBackgroundColor(int bgcolor) {
		SetBkColor(handle, bgcolor);
	}

	/**
	 * open a map file
	 * 
	 * @param filePath
	 * @return the result of the native open call
	 */
	public int openMap(String filePath) {
		return Open(handle, filePath);
	}

	/**
	 * 添加一个动态图层
	 * 
	 * @param trackingLayer
	 *            :{@link eMyTrackingLayer}
	 * @return true if the tracking layer's name is not empty and unique in
	 *         this map.
	 */
	public boolean addTrackingLayer(eMyTrackingLayer trackingLayer) {
		// Returns false for handle 0 and for a null, blank or duplicate name. A new layer gets the
		// count before insertion, so the first layer gets 0.
		if (handle != 0) {

			String trackingLayerKey = trackingLayer.getName();
			if (trackingLayerKey == null
					|| trackingLayerKey.trim().length() == 0
					|| trackingLayerIndex.containsKey(trackingLayerKey)) {
				return false;
			}
			AddTrackingLayer(handle, trackingLayer.getHandle());
			trackingLayerIndex.put(trackingLayerKey, trackingLayerIndex.size());
			return true;
		}
		return false;
	}

	/**
	 * 获取第index个动态图层
	 * 
	 * @param index
	 *            :0<=index<getTrackingLayerCount()
	 * @return 动态图层
	 */
	public eMyTrackingLayer getTrackingLayerAt(int index) {
		// Indexes outside those recorded, meaning outside 0..count-1, return null.
		if (handle != 0 && trackingLayerIndex.containsValue(index)) {
			int trackingLyrHandle = GetTrackingLayerAt(handle, index);
			return new eMyTrackingLayer(trackingLyrHandle);
		}
		return null;
	}

	/**
	 * calculate the path from a key point to another
	 * 
	 * 
	 * @param startNodeId
	 *            key point number
	 * @param endNodeId
	 *            key point number
	 * @return double array contain all the result after calc
	 */
	public double[] calcPath(String name, int startNodeId, int endNodeId) {
		// name is passed to native code as the layer name, such as "NEWWAY".
		return CalcPath(handle, name, startNodeId, endNodeId);
	}

	/**
	 * 获取地图中图层
	 * @param layerName
	 * @return
	 */
	public eMyLayer getLayerByName(String layerName) {
		int layerHandle = GetLayerByName(handle, layerName);
		return layerHandle != 0 ? new eMyLayer(layerHandle) : null;
	}

	/**
	 * 获取地图经纬度范围
	 * 
	 * @return
	 */
	public eMyRect2D getLatLonBounds() {
		// Only the (minX, maxY) and (maxX, minY) corners are transformed. Returns null when no
		// bounds exist.
		int rectHandle = GetGeoBounds(handle);
		if (rectHandle != 0) {
			eMyRect2D mapRect = new eMyRect2D(rectHandle);
			eMyPoint2D pt1 = eMyTransform.getInstance().toMapCoordinate(mapRect.getMinX(), mapRect.getMaxY());
			eMyPoint2D pt2 = eMyTransform.getInstance().toMapCoordinate(mapRect.getMaxX(), mapRect.getMinY());
			eMyRect2D rect = new eMyRect2D(pt1.getX(), pt2.getY(), pt2.getX(), pt1.getY());
			return rect;
		}
		return null;
	}

	/**
	 * 获取动态图层个数
	 * 
	 * @return
	 */
	public int getTrackingLayerCount() {
		return trackingLayerIndex.size();
	}

	/**
	 * 清空动态图层
	 */
	public void clearTrackingLayers() {
		// Clears native layers and the name index together, so the count becomes 0. With handle 0
		// nothing is cleared.
		if (handle != 0) {
			DeleteAllTrackingLayer(handle);
			trackingLayerIndex.clear();
		}
	}

	/**
	 * 获取地图draw param
	 * 
	 * @return
	 */
	public eMyDrawParam getDrawParam() {
		int drawParamHandle = GetDrawParam(handle);
		return drawParamHandle != 0 ? new eMyDrawParam(drawParamHandle) : null;
	}

	/**
	 * 获取地图选区
	 * 
	 * @return
	 */
	public eMySelection getSelection() {
		int seleHandle = GetSelection(handle);
		return seleHandle != 0 ? new eMySelection(seleHandle) : null;
	}
	
	
	
	private native int create();
	
	private native int Open(int handle, String mapPath);
	
	private native int GetGeoBounds(int handle);
	
	private native void SetBkColor(int handle, int bgColor);
	
	private native int GetDrawParam(int handle);
	
	private native int GetSelection(int handle);
	
	private native double[] CalcPath(int handle, String layerName,int startNodeId, int endNode);
	
	private native void AddTrackingLayer(int handle, int trackLayHandle);
	
	private native void DeleteAllTrackingLayer(int handle);
	
	private native int GetTrackingLayerAt(int handle, int trackLayerIdx);
	
	private native int GetLayerByName(int handle, String layerName);

}
