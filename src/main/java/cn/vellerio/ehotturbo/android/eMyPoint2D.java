package cn.vellerio.ehotturbo.android;

/**
 * 二维空间点，对应于地图上的二维投影坐标
 *
 */
public class eMyPoint2D
{
	static {
		System.loadLibrary("emygis3d-jni");
	}
	private native int Createxy(double x, double y);
	private native int Create();
	private native void Setx(int handle, double x);
	private native double Getx(int handle);
	private native void Sety(int handle, double y);
	private native double Gety(int handle);
	
	/**
	 * 对应的点句柄，对应于DLL库的典型句柄设计
	 */
	private int handle = 0;
    
	/**
	 * 创建空点
	 */
    public eMyPoint2D()
    {
    	this.handle = Create();
    }
    
    /**
     * 创建按坐标的点
     * @param x x坐标
     * @param y y坐标
     */
    public eMyPoint2D(double x, double y)
    {
    	this.handle = Createxy(x, y);
    }
    
    /**
     * 创建点
     * @param pointHandle 点句柄
     */
    public eMyPoint2D(int pointHandle) {
    	// Wraps an existing native point; no new one is created.
    	handle = pointHandle;
    }

	/**
	 * 获取点句柄
	 * @return 返回句柄
	 */
	public int getHandle()
	{
		return handle;
	}

	/**
	 * 设置x坐标
	 * @param x x坐标
	 */
	public void setX(double x) 
	{
		Setx(handle, x);
	}
	
	/**
	 * 获取x坐标
	 * @return x坐标
	 */
	public double getX()
	{
		// A handle of 0 means no native point, so the getters return 0 without a native call. The
		// setters pass the handle through unchecked.
		return (handle == 0 ? 0 : Getx(handle));
	}
	
	/**
	 * 设置y坐标
	 * @param y y坐标
	 */
	public void setY(double y) 
	{
		Sety(handle, y);
	}
	
	/**
	 * 获取y坐标
	 * @return y坐标
	 */
	public double getY()
	{
		return (handle == 0 ? 0 : Gety(handle));
	}
}
