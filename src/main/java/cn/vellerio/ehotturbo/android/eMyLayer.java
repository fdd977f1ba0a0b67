package cn.vellerio.ehotturbo.android;

/**
 * description:a map layer
 *
 */
public class eMyLayer {
	static{
		System.loadLibrary("emygis3d-jni");
	}
	
	/**
	 * Wraps a native layer. Its lifetime is controlled by native code.
	 */
	private int handle = 0;

	public eMyLayer(int handle) {
		this.handle = handle;
	}

	
	
	public int getHandle() {
		return handle;
	}

	/**
	 * run query and return the result set
	 * @param defn
	 * @return
	 */
	public eMyResultSet runQuery(eMyQueryDefn defn) {
		// The query key is the layer name, fetched from native code on each call. Returns null
		// when native code yields handle 0, so callers must check.
		int rsHandle = Query(handle, defn.getHandle(), getName());
		return rsHandle != 0 ? new eMyResultSet(rsHandle) : null;
	}

	/**
	 * set the label texture of the geometry object
	 * @param textureId the label texture's id
	 * @param width the target width the label is to be draw(in screen)
	 * @param height the target height the label is to be draw(in screen)
	 * @param zindex z index for Z_Order
	 */
	public void setLabelTexture(int textureId, int width, int height,
			int zindex) {
		// Width and height are in screen units.
		SetLabelTexture(handle, textureId, width, height, zindex);
	}

	/**
	 * get layer name
	 * @return
	 */
	public String getName() {
		return GetName(handle);
	}

	
	
	/**
	 * @return highlight style of this layer 
	 */
	public eMyStyle getHighlightStyle() {
		// This and the two theme getters return null for a zero native handle.
		int style = GetHighlightStyle(handle);
		return style != 0 ? new eMyStyle(style) : null;
	}

	public eMyThemeClause getThemeClause() {
		int clause = GetThemeClause(handle);
		return clause != 0 ? new eMyThemeClause(clause) : null;
	}

	public eMyThemeLabel getThemeLabel() {
		int label = GetThemeLabel(handle);
		return label != 0 ? new eMyThemeLabel(label) : null;
	}

	public float getGeometryHeight() {
		return GetGeometryHeight(handle);
	}
	
	
	private native int GetHighlightStyle(int handle);
	
	private native int Query(int handle, int qryHandle, String key);
	
	private native void SetLabelTexture(int handle, int textureId,
			int width, int height, int zindex);
	
	private native String GetName(int handle);
	
	private native int GetThemeClause(int handle);
	
	private native int GetThemeLabel(int handle);
	
	private native float GetGeometryHeight(int handle);
}
