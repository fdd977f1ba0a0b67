/*
 * Builds a native query definition. The constructor creates the native object, the setters push a
 * query type and a where clause into it, and getHandle exposes the handle so other native calls
 * can use the definition.
 */
package cn.vellerio.ehotturbo.android;

import cn.vellerio.ehotturbo.android.query.QueryConstants;

public class eMyQueryDefn 
{
	static { System.loadLibrary("emygis3d-jni"); }

	private native int Create();

	private native void SetQueryType(int handle,int queryType);

	private native void SetWhereClause(int handle, String where);
	

	private int handle = 0;


	public eMyQueryDefn()
	{
		handle = Create();
	}

	public int getHandle()
	{
		return handle;
	}


	public void setQueryType(QueryConstants queryType) {
		// Passes the enum constant's value field, not its ordinal.
		this.SetQueryType(handle,queryType.value);
	}

	public void setWhereClause(String where) {
		this.SetWhereClause(handle, where);
	}

}
