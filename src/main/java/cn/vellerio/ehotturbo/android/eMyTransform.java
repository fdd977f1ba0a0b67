/*
 * Converts local coordinates to map coordinates through a native call, wrapping the returned point
 * handle or returning null when it is 0.
 */
package cn.vellerio.ehotturbo.android;

public class eMyTransform 
{
	static { System.loadLibrary("emygis3d-jni"); }
	
	private native int LocalCoordinateToMapCoordinate(double x, double y);
		
	
	private static eMyTransform instance = null;
	/**
	 * Creates the shared instance on the first call and returns it afterwards; the public
	 * constructor still allows separate instances.
	 */
	public static eMyTransform getInstance()
	{
		if(instance == null){
			instance = new eMyTransform();
		}
		
		return instance;
	}
	
    public eMyTransform(){}
	    
    public eMyPoint2D toMapCoordinate(double x,double y) 
    {
        int p = LocalCoordinateToMapCoordinate(x, y);
        if(p != 0) {
        	return new eMyPoint2D(p);
        } else {
        	return null;
        }
    }
}
