/*
 * Point geometry held in native memory: its coordinates, emptiness and type are all read through
 * native calls on handle. No Java point list exists, so getPoints returns null.
 */
package cn.vellerio.ehotturbo.android.ogc;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.types.GeometryType;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyTransform;

import java.util.List;

public class eMyOGCPoint extends OGCGeometry
{
	
	/**
	 * @Function:构造函数
	 * @param : 无
	 * @return : 
	 */
	public eMyOGCPoint()
	{
		handle = Create();
	}
	
	/**
	 * x and y go straight to the native constructor; only getAnchor applies the coordinate
	 * transform.
	 */
	public eMyOGCPoint(double x, double y)
	{
		handle = Create2(x, y);
	}
	
	/**
	 * @Function:构造函数
	 * @param : int pointer(handle) 
	 * @return : 
	 */
	public eMyOGCPoint(int pointer)
	{
		handle = pointer;
	}
	
	/**
	 * @Function:获取Handle值
	 * @param : 无   
	 * @return : int
	 */
	@Override
	public int getHandle()
	{
		return handle;
	}
	
	/**
	 * @Function: 获取Handle图元类型
	 * @param : 无   
	 * @return  GeometryType 
	 */
	@Override
	public GeometryType getGeometryType()
	{
		GeometryType geoType;
		// Uses the same 0-to-7 mapping as the other geometries; unknown ids become NONE.
		switch(GetGeometryTypeId(handle)){
		case 0:
			geoType = GeometryType.POINT;
			break;
		case 1:
			geoType = GeometryType.LINESTRING;
			break;
		case 2:
			geoType = GeometryType.LINEARRING;
			break;
		case 3:
			geoType = GeometryType.POLYGON;
			break;
		case 4:
			geoType = GeometryType.MULTIPOINT;
			break;
		case 5:
			geoType = GeometryType.MULTILINESTRING;
			break;
		case 6:
			geoType = GeometryType.MULTIPOLYGON;
			break;
		case 7:
			geoType = GeometryType.GEOMETRYCOLLECTION;
			break;
		default:
			geoType = GeometryType.NONE;
			break;
		}
		return geoType;
	}
	
	@Override
	public List getPoints()
	{
		return null;
	}
	
	@Override
	public int getPointCount()
	{
		// Native IsEmpty returns 1 for an empty point, which gives a count of 0; any other result
		// gives 1.
		return (isEmpty())?0:1;
	}
	
	@Override
	public Coordinate getCenter()
	{
		return null;
	}
	
	@Override
	public Coordinate getAnchor()
	{
		// The anchor is the native X/Y passed through eMyTransform.toMapCoordinate, and each call
		// builds a new Coordinate.
		eMyTransform trn = new eMyTransform();
		eMyPoint2D point = trn.toMapCoordinate(getX(), getY());
		return new Coordinate(point.getX(), point.getY());
	}
	
	@Override
	public OGCGeometry copyGeometry()
	{
		// Clone returning 0 yields null; otherwise the copy wraps the new native handle.
		int pointer = Clone(this.handle);
		if (pointer != 0)
			return new eMyOGCPoint(pointer);
		return null;
	}
	
	public boolean isEmpty()
	{
		return IsEmpty(this.handle) == 1;
	}
	
	public double getX()
	{
		return GetX(this.handle);
	}
	
	public double getY()
	{
		return GetY(this.handle);
	}
	
	private native int Create();
	
	private native int Create2(double x, double y);
	
	private native int GetGeometryTypeId(int handle);
	
	private native int Clone(int handle);
	
	private native int IsEmpty(int handle);
	
	private native double GetX(int handle);
	
	private native double GetY(int handle);

  static { System.loadLibrary("emygis3d-jni"); }
}
