/*
 * Either wraps a native handle whose tag and texture id are read through JNI, or holds a geometry
 * with style, label, bitmap and height for drawing.
 */
package cn.vellerio.ehotturbo.android;

import android.graphics.Bitmap;

import cn.vellerio.ehotturbo.android.ogc.OGCGeometry;

public class eMyGeoEvent {
	
	private int handle = 0;
	public OGCGeometry geometry;
	public Bitmap bitmap;
	public String label;
	public eMyStyle style;
	public float height;
	
	static{
		System.loadLibrary("emygis3d-jni");
	}
	
	public eMyGeoEvent(int handle)
	{
		this.handle = handle;
		
	}
	
	public eMyGeoEvent(OGCGeometry aGeometry,eMyStyle aStyle,String aLabel,Bitmap aBitmap,float aHeight)
	{
		this.geometry = aGeometry;
		style = aStyle;
		label = aLabel;
		bitmap = aBitmap;
		height = aHeight;
		
	}
	
	
	



	public String getTag()
	{
		return GetTag(handle);
	}
	
	/**
	 * Non-positive handles, including the 0 left by the geometry constructor, return 0 without a
	 * native call.
	 */
	public int getTextureId()
	{
		if( handle > 0 )
			return GetTextureID(handle);
		else 
			return 0;
	}
	
	
	
	private native String GetTag(int handle);
	
	private native int GetTextureID(int handle);
}
