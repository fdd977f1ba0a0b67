/*
 * Polygon geometry backed by a native handle, with an optional Java list of vertex coordinates
 * used for the point count and a bounding-box center. The array constructor fills that list
 * through eMyTransform.toMapCoordinate, while the no-argument constructor leaves it null. A copy
 * clones the native handle and gets its own list holding the same Coordinate objects.
 */
package cn.vellerio.ehotturbo.android.ogc;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.types.GeometryType;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyTransform;

import java.util.ArrayList;
import java.util.List;

public class eMyOGCPolygon extends OGCGeometry
{

	/**
	 * 图元点数据
	 */
	private List points = null;
	
	/**
	 * @Function:构造函数
	 * @param : 无
	 * @return : 
	 */
	public eMyOGCPolygon()
	{
		handle = Create();
	}
	
	/**
	 * Used by copyGeometry. Copying into a new ArrayList means adding or removing points on one
	 * polygon does not change the other, though both still share the Coordinate objects.
	 */
	private eMyOGCPolygon(int pointer, List points)
	{
		handle = pointer;
		this.points = points == null ? null : new ArrayList(points);
	}
	
	public eMyOGCPolygon(double[] xs, double[] ys)
	{
		handle = Create2(xs, ys);
		points = new ArrayList(xs.length);
		eMyTransform transform = new eMyTransform();
		// xs sets the vertex count, so ys must be at least as long.
		for (int i = 0; i < xs.length; ++i)
	      {
	        eMyPoint2D point = transform.toMapCoordinate(xs[i], ys[i]);
	        points.add(new Coordinate(point.getX(), point.getY()));
	      }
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
		// Ids 0 to 7 map to the enum in order; anything else becomes NONE.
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
	
	/**
	 * @Function:获取图元点数据
	 * @param : 无   
	 * @return : List
	 */
	@Override
	public List getPoints()
	{
		return points;
	}
	
	/**
	 * @Function: 获取图元点数据个数
	 * @param :  无   
	 * @return : int
	 */
	@Override
	public int getPointCount()
	{
		if(points != null && points.size() != 0){
			return points.size();
		}
		return 0;
	}
	
	/**
	 * @Function:获取图元中心点
	 * @param : 无   
	 * @return : Coordinate
	 */
	@Override
	public Coordinate getCenter()
	{
	    // The center is the midpoint of the stored points' bounding box, not the area centroid:
	    // (0,0), (4,0), (4,2) give (2,1). At least one stored point is needed, because a null or
	    // empty list makes the first get throw.
	    double minX = ((Coordinate)this.points.get(0)).xCoord, 
	           maxX = ((Coordinate)this.points.get(0)).xCoord, 
	           minY = ((Coordinate)this.points.get(0)).yCoord, 
	           maxY = ((Coordinate)this.points.get(0)).yCoord;
	    for(int i = 1; i < this.points.size(); i++)
	    {
	    	double tmpX = ((Coordinate)this.points.get(i)).xCoord;
	    	double tmpY = ((Coordinate)this.points.get(i)).yCoord;
	    	if(tmpX < minX) minX = tmpX;
	    	if(tmpX > maxX) maxX = tmpX;
	    	if(tmpY < minY) minY = tmpY;
	    	if(tmpY > maxY) maxY = tmpY;
	    }
	    return new Coordinate((maxX + minX)/2, (maxY + minY)/2);
	}
	
	/**
	 * @Function:获取图元锚点
	 * @param :  无   
	 * @return : Coordinate
	 */
	@Override
	public Coordinate getAnchor()
	{
		return null;
	}
	
	/**
	 * @Function: 图元拷贝
	 * @param : 无   
	 * @return : OGCGeometry
	 */
	@Override
	public OGCGeometry copyGeometry()
	{
		// A zero handle from Clone means the copy failed, so null is returned.
		int pointer = Clone(this.handle);
		if (pointer != 0)
			return new eMyOGCPolygon(pointer, points);
		return null;
	}
	
	private native int Create();

	private native int Create2(double[] xs, double[] ys);

	private native int GetGeometryTypeId(int handle);

	private native int Clone(int handle);
	
	static { System.loadLibrary("emygis3d-jni"); }
}
