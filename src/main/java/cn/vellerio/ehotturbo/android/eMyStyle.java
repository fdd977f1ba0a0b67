/*
 * Wraps a native drawing style held as a handle, forwarding pen width, pen and brush colors, and
 * alpha to the native object.
 */
package cn.vellerio.ehotturbo.android;

import android.graphics.Color;

public class eMyStyle 
{
	static { System.loadLibrary("emygis3d-jni"); }

	private native int Create(); 
	private native void SetAlpha(int handle,int ppg);
	private native void SetBrushColor(int handle,int color);
	private native void SetPenColor(int handle,int color);
	private native void SetPenWidth(int handle,int width);

	private int handle = 0;


	public eMyStyle()
	{
		handle = Create();
	}

	public int getHandle()
	{
		return handle;
	}

    public eMyStyle(int handle)
    {
    	this.handle = handle;
    }
    
    public void setPenWidth(int width)
    {    	
    	SetPenWidth(handle, width);
    }
    
    // 原生库使用BGR顺序的颜色值
    public void setPenColor(int pencolor)
    {  	
    	// Puts red in the low byte, green in the next and blue in the third, and drops the Android
    	// alpha byte. For example, 0xFF112233 becomes 0x332211.
    	int color=(int)(Color.red(pencolor)|(Color.green(pencolor)<<8)|(Color.blue(pencolor)<<16));
    	SetPenColor(handle, color);
    }

    public void setBrushColor(int brushcolor)
    {
    	// Repacks the color the same way as setPenColor; transparency goes separately through
    	// setAlpha.
    	int color=(int)(Color.red(brushcolor)|(Color.green(brushcolor)<<8)|(Color.blue(brushcolor)<<16));
    	SetBrushColor(handle, color);
    }

    public void setAlpha(int alpha)
    {
    	SetAlpha(handle, alpha);
    }
}
