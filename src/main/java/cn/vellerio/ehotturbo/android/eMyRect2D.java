/*
 * Wraps a native 2D rectangle held as an int handle. The handle is either created natively from
 * four bounds or adopted from an existing one. The map view reads these bounds to decide whether a
 * pan may proceed.
 */
package cn.vellerio.ehotturbo.android;

public class eMyRect2D
{
	static {
		System.loadLibrary("emygis3d-jni");
	}
	private native int Create();
	private native int CreateXY(double minX, double minY, double maxX, double maxY);
	private native int GetCenter(int handle);
	private native double GetMinX(int handle);
	private native double GetMinY(int handle);
	private native double GetMaxX(int handle);
	private native double GetMaxY(int handle);
    
	private int handle = 0;
    
    public eMyRect2D()
    {
    	this.handle = Create();
    }

	public eMyRect2D(int handle)
	{
		this.handle = handle;
	}
    
	public eMyRect2D(double minX, double minY, double maxX, double maxY)
	{
		this.handle = CreateXY(minX, minY, maxX, maxY);
	}
    
	public eMyPoint2D getCenter()
	{
		// The native call returns a point handle, which is wrapped without a zero check. A zero
		// handle still works, because the point's getters then return 0.
		int pCenter = GetCenter(handle);
		
		return new eMyPoint2D(pCenter);
	}
	public double getMinX()
	{		
		// Each bound getter returns 0 for a zero handle rather than calling the native library.
		return (handle == 0 ? 0 : GetMinX(handle));
	}
	
	public double getMinY()
	{
		return (handle == 0 ? 0 : GetMinY(handle));
	}

	public double getMaxX()
	{		
		return (handle == 0 ? 0 : GetMaxX(handle));
	}
	
	public double getMaxY()
	{
		return (handle == 0 ? 0 : GetMaxY(handle));
	}

}
