package cn.vellerio.ehotturbo.android.ogc;

import cn.vellerio.ehotturbo.android.Coordinate;
import cn.vellerio.ehotturbo.android.types.GeometryType;

import java.util.List;

public abstract class OGCGeometry
{
	
	public int handle = 0;
	/**
	 * @Function: 获取handle
	 * @param : 无
	 * @return :int
	 */
	public int getHandle()
	{
		return handle;
	}
	
	/**
	 * @Function: 获取图元类型
	 * @param : 无
	 * @return : GeometryType
	 */
	public abstract GeometryType getGeometryType();
	
	
	/**
	 * @Function: 获取点
	 * @param : 无
	 * @return : List
	 */
	public abstract List getPoints();
	
	/**
	 * @Overide:clone方法
	 * @param : 无
	 * @return : Object
	 */
	@Override
	public Object clone()
	{
		return copyGeometry();
	}
	
	/**
	 * @Function:获取点坐标个数
	 * @param : 无
	 * @return : int
	 */
	public abstract int getPointCount();
	
	/**
	 * @Function: 获取中心点
	 * @param : 无
	 * @return  :Coordinate
	 */
	public abstract Coordinate getCenter();
	
	/**
	 * @Function: 获取锚点
	 * @param 
	 * @return  Coordinate
	 */
	public abstract Coordinate getAnchor();
	
	public abstract OGCGeometry copyGeometry();
	
	static 
	{
		System.loadLibrary("emygis3d-jni");
	}
}
