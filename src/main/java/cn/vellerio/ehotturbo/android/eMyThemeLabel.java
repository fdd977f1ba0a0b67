/*
 * Wraps a native label theme given as a handle, forwarding the field index, zoom limits and
 * visibility queries to the native side.
 */
package cn.vellerio.ehotturbo.android;

public class eMyThemeLabel
{
	static { System.loadLibrary("emygis3d-jni"); }
	
	private native int GetFieldIndex(int handle);
	private native int GetVisible(int handle);
	private native void SetMaxZoom(int handle, double maxZoom);
	private native void SetMinZoom(int handle, double minZoom);
	
	private int handle = 0;
	
	private boolean visible = true;
	
	public eMyThemeLabel(int handle)
	{
		this.handle = handle;
		// The cached flag is read from native state once, here. isVisible queries the native side
		// on every call instead of using this field.
		this.visible = isVisible();
	}
	
	public int getFieldIndex() 
	{
		return GetFieldIndex(handle);
	}
	
	public void setMaxZoom(double maxZoom) 
	{	
		SetMaxZoom(handle, maxZoom);
	}
	
	public void setMinZoom(double minZoom)
	{
		SetMinZoom(handle, minZoom);
	}
	
	public boolean isVisible()
	{
		int result = GetVisible(handle);
		
		if(1 == result) {
			return true;
		} else {
			return false;
		}
	}
}
