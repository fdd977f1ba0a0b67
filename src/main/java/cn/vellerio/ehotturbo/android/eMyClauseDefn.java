package cn.vellerio.ehotturbo.android;

/**
 * description:提供地图query的查询条件
 * 支持where子句
 * 
 *
 */
public class eMyClauseDefn {
	static{
		// Loaded when the class is initialised, before any native method runs.
		System.loadLibrary("emygis3d-jni");
	}
	
	private int handle = 0;

	public eMyClauseDefn()
	{
		// Allocates a native clause. The handle is the only link to it.
		handle = create();
	}

	
	
	/**
	 * set clause name for the clause
	 * @param clzName
	 */
	public void setClauseName(String clzName)
	{
		setName(handle,clzName);
	}

	/**
	 * set where clause for the query
	 * @param where
	 */
	public void setWhere(String where)
	{
		setWhereClause(handle, where);
	}

	/**
	 * get the clause's handle
	 * @return
	 */
	public int getHandle() {
		return handle;
	}

	
	
	public void applyStyle(eMyStyle style)
	{
		// Passes the style's native handle, so style must not be null.
		setStyle(handle,style.getHandle());
	}
	
	private native int create();
	
	private native void setStyle(int handle,int style);
	
	private native void setName(int handle,String clzName);
	
	private native void setWhereClause(int handle,String where);
}
