/*
 * Wraps a native selection, given as a handle, that holds result ids for one layer. add and remove
 * report true only when the native call returns 1. getLayer and toResultSet wrap a nonzero native
 * handle in a new Java object and return null for 0.
 */
package cn.vellerio.ehotturbo.android;

public class eMySelection 
{
	static { System.loadLibrary("emygis3d-jni"); }

	private native int Add(int handle,int resultId);
	private native int GetCount(int handle);
	private native int GetLayer(int handle);
	private native int Remove(int handle,int resultId);
	private native int RemoveAll(int handle);

	private native void SetLayer(int handle,int layer);
	private native int ToResultSet(int handle);

	private int handle = 0;

	public eMySelection(int handle)
	{
		this.handle = handle;
	}

	public eMyLayer getLayer()
	{
		int layer = GetLayer(handle);
		if(layer != 0) {
			return new eMyLayer(layer);
		} else {
			return null;
		}
	}

	public void setLayer(eMyLayer newLayer) {
		// Reads the new layer's handle, so newLayer must be non-null.
		this.SetLayer(handle, newLayer.getHandle());
	}

	public boolean add(int resultId)
	{
		int result = Add(handle, resultId);
		if(1 == result) {
			return true;
		} else {
			return false;
		}
	}

	public int getCount() {
		return GetCount(handle);
	}

	public boolean remove(int resultId) {
		int result = Remove(handle, resultId);
		if(1 == result) {
			return true;
		} else {
			return false;
		}
	}

	public void removeAll() {
		RemoveAll(handle);
	}

	public eMyResultSet toResultSet() {
		int resultSet = ToResultSet(handle);
		if(resultSet != 0) {
			return new eMyResultSet(resultSet);
		} else {
			return null;
		}
	}

}
