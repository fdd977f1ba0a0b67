/*
 * Wraps a native result set held as a handle. The scalar getters read columns by index or by name,
 * and hasNext turns the native 1 into true. getGeometry fetches one flat double array, splits it
 * into x and y arrays, and builds a point, line string or polygon from the leading type code.
 */
package cn.vellerio.ehotturbo.android;

import cn.vellerio.ehotturbo.android.ogc.OGCGeometry;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCLineString;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPoint;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPolygon;

public class eMyResultSet 
{
	static { System.loadLibrary("emygis3d-jni"); }

	private native int Create(); 
	private native double GetDoubleS(int handle, String colName);
	private native double GetDouble(int handle, int index);
	private native double[] GetGeometryData(int handle);
	private native int GetID(int handle);
	private native int GetInteger(int handle, int index);
	private native int GetIntegerS(int handle, String colName);
	private native String GetString(int handle, int index);
	private native String GetStringS(int handle, String colName);
	private native int HasNext(int handle);
	private native void Reset(int handle);

	private int handle = 0;

	/**
	 * 把几何数据（类型、点数、x/y交替排列的坐标）拆分为x数组和y数组
	 */
	private double[][] splitCoordinates(double[] geoData)
	{
		// The layout is [type, point count, x0, y0, x1, y1, ...], and the count at index 1 sizes
		// both output arrays. For example, {1, 2, 5, 6, 7, 8} yields x {5, 7} and y {6, 8}: i=2
		// fills j=0 and i=4 fills j=1.
		double[][] coords = new double[2][(int) geoData[1]];
		for(int i = 2,j = 0; i < geoData.length; i+=2,j++)
		{
			coords[0][j] = geoData[i];
			coords[1][j] = geoData[i+1];
		}
		return coords;
	}

	public eMyResultSet()
	{
		handle = Create();
	}

    public eMyResultSet(int handle)
    {
    	this.handle = handle;
    }

	public int getInteger(int index)
	{
		return GetInteger(handle, index);
	}

	public int getIntegerByName(String colName)
	{
		return GetIntegerS(handle, colName);
	}

	public boolean hasNext()
	{
		return HasNext(handle) == 1;
	}
	
	public double getDouble(int index)
	{
		return GetDouble(handle, index);
	}

	public double getDoubleByName(String colName)
	{
		return GetDoubleS(handle, colName);
	}

	public void reset()
	{
		Reset(handle);
	}

	public int getId()
	{
		return GetID(handle);
	}
	
	public String getString(int index)
	{
		return GetString(handle, index);
	}

	public String getStringByName(String colName)
	{
		return GetStringS(handle, colName);
	}

	public OGCGeometry getGeometry()
	{

		double[] geoData = GetGeometryData(handle);

		// Codes 0, 1 and 3 produce a point, a line string and a polygon. Code 2 and any other code
		// leave the result null.
		int geoType = (int) geoData[0];
		double[][] coords = splitCoordinates(geoData);
		OGCGeometry geo = null;
		switch(geoType) {
			case 0 :
			{
				// A point uses only the first coordinate pair.
				geo = new eMyOGCPoint(coords[0][0], coords [1][0]);
				break;
			}
			case 1 : {
				geo = new eMyOGCLineString(coords[0], coords[1]);
				break;
			}
			case 2 : {
				break;
			}
			case 3 : {
				geo = new eMyOGCPolygon(coords[0], coords[1]);
				break;
			}
			default : {
				break;
			}
		}

		return geo;
	}
}
