/*
 * Wraps a native 3D point held as an int handle. The native library either creates the handle or
 * supplies it, and the getters read coordinates through it.
 */
package cn.vellerio.ehotturbo.android;

/**
 * 点类
 */
public class eMyPoint3D
{
	static {
		System.loadLibrary("emygis3d-jni");
	}
	private native int Create();
	private native double Getx(int handle);
	private native double Gety(int handle);
	
	private int handle = 0;
    
	/**
	 * 方法描述：点的构造函数
	 */
    public eMyPoint3D()
    {
    	this.handle = Create();
    }

	/**
	 * 方法描述：按点句柄创建点的构造函数
	 */
    public eMyPoint3D(int handle)
    {
    	this.handle = handle;
    }

	/**
	 * 方法描述：获取点x坐标
	 */
	public double getX()
	{		
		// Both getters return 0 for a zero handle instead of calling into the native library.
		return (handle == 0 ? 0 : Getx(handle));
	}
	/**
	 * 方法描述：获取点y坐标
	 */
	public double getY()
	{
		return (handle == 0 ? 0 : Gety(handle));
	}

}
