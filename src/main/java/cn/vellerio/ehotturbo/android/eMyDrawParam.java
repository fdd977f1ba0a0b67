package cn.vellerio.ehotturbo.android;

/**
 * extent and zoom of the current map
 *
 */
public class eMyDrawParam {
	static{
		System.loadLibrary("emygis3d-jni");
	}
	
	private int handle = 0;
	
	/**
	 * Wraps a native handle, such as the one eMyMap.getDrawParam returns.
	 */
	public eMyDrawParam(int handle)
	{
		this.handle = handle;
	}

	
	
	/**
	 * set max.zoom ratio
	 * @param zoom max zoom ratio
	 */
	public void setMaxZoomRatio(float zoom)
	{
		// With handle 0 the setters do nothing and getZoomRatio returns -1.
		if( handle!=0)
		SetZoomRatioMax(handle,zoom);
	}

	/**
	 * set min.zoom ratio
	 * @param zoom min zoom ratio
	 */
	public void setMinZoomRatio(float zoom)
	{
		if( handle!=0 )
		SetZoomRatioMin(handle,zoom);
	}

	/**
	 * get current zoom ratio
	 * @return
	 */
	public float getZoomRatio()
	{
		if( handle!=0 )
			return GetZoomRatio(handle);
		else
			return -1f;
	}

	/**
	 * transform from screen coordinate to world coordinate
	 * @param screenX screen coordinate x value
	 * @param screenY screen coordinate y value
	 * @return world of the screen
	 */
	public eMyPoint2D screenToWorld(float screenX, float screenY)
	{
		// Unlike the zoom methods, this does not check for handle 0. The returned point wraps a
		// new native handle.
		int ptHandle = ScreenToWorld(handle,screenX, screenY);
		return new eMyPoint2D(ptHandle);
	}

	/**
	 * transform from world coordinate to screen coordinate
	 * @param pointX world coordinate x value
	 * @param pointY world coordinate y value
	 * @return screen of the world
	 */
	public eMyPoint3D worldToScreen(float pointX, float pointY)
	{
		// Takes world x, y and returns a 3D point wrapping the native result.
		int wspt = WorldToScreen(handle,pointX, pointY);
		return new eMyPoint3D(wspt);
	}

	/**
	* 设置电子地图旋转的中心在Map SRS中坐标
	* @param pt 旋转中心
	*/
	public void setRotation(eMyPoint2D pt)
	{
		// pt must not be null; only its handle is passed.
		setRotateAxesW( handle, pt.getHandle() );
	}
	
	
	
	private native float GetZoomRatio(int handle);
	
	private native void SetZoomRatioMax(int handle, float zRatio);
	
	private native void SetZoomRatioMin(int handle,float zRatio);
	
	private native int ScreenToWorld(int handle,float x,float y);
	
	private native int WorldToScreen(int handle,float pointX,float pointY);
	
	private native void setRotateAxesW(int handle,int mapx);
}
