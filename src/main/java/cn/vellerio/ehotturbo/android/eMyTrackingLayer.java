/*
 * Manages a native layer of event overlays, identified by an int handle that is either created
 * from a name or adopted. Adding a point event copies a Bitmap's pixels into an int array for the
 * native side and records any positive texture id the new event reports. clearEvents later removes
 * the native events and deletes those recorded GL textures. Visibility is cached in a Java field
 * and reread from native after each change. Events can be found by index, by label or through the
 * native selection indexes.
 */
package cn.vellerio.ehotturbo.android;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import cn.vellerio.ehotturbo.android.types.GeometryType;
import cn.vellerio.ehotturbo.android.ogc.OGCGeometry;

import java.util.Vector;

public class eMyTrackingLayer {

	static {
		System.loadLibrary("emygis3d-jni");
	}

	private native int Create(String name);

	private native int GetIndex(int handle, String label);

	private native int GetAt(int handle, int layerIndex);

	private native int AddEventPoint(int handle, int geometry,
			int geometryType, int style, String label, int[] bitmapdata,int width,int height,
			float height2);

	private native int AddEventLine(int handle, int geometry,
			int geometryType, int style, String label, float width);

	private native void ClearEvents(int handle);
	private native void SetMaxZoom(int handle, double maxZoom);
	private native void SetMinZoom(int handle, double minZoom);
	private native void SetVisible(int handle, int visible);
	private native int IsVisible(int handle);

	private native int GetCount(int handle);

	// 根据Label删除
	private native int RemoveS(int handle, String label);

	// 绘制尺度
	private native void SetScaleCur(int handle, float scaleBeforeRotate);
	private native void SetScaleMin(int handle, float scaleMin);
	private native void SetScaleMax(int handle, float scaleMax);
	private native int [] GetSelectionIndexs(int handle);

	private int handle = 0;
	private String name = null;

	private boolean visible = true;
	/**
	 * Holds texture ids from point events added through this object. clearEvents deletes them in
	 * one GL call, so it must run where a GL context is current.
	 */
	private Vector<Integer> textureIds = new Vector<Integer>();
	/**
	 * Adopts an existing native layer; the name stays null because only the name constructor
	 * records it.
	 */
	protected eMyTrackingLayer(int handle) {
		this.handle = handle;
		this.visible = isVisible();
	}

	public eMyTrackingLayer(String name) {
		this.handle = Create(name);
		this.name = name;
		this.visible = isVisible();
	}

	private int indexOf(String label) {
		return GetIndex(handle, label);
	}

	private void deleteTextures() {
		if (this.textureIds.size() > 0)
		{
			// Copies the Vector into an int array because glDeleteTextures takes an array. The
			// Vector is then cleared so the same ids are not deleted twice.
			int[] arrTextures = new int[this.textureIds.size()];
			for (int i = 0; i < arrTextures.length; ++i)
				arrTextures[i] = (Integer) textureIds.get(i);
			GLES20.glDeleteTextures(arrTextures.length, arrTextures, 0);
			textureIds.clear();
		}
	}

	public int getHandle() {
		return handle;
	}

	public int addEvent(eMyGeoEvent event)
	{
		// Always adds the event as a point event, then returns the native index found for its
		// label rather than the added event.
		addPointEvent(event.geometry, event.style, event.label, event.bitmap, event.height);
		return indexOf(event.label);
	}

	public eMyGeoEvent getEvent(int layerIndex) {
		// A zero native result means no event at that index and gives null.
		int ge = GetAt(handle, layerIndex);
		if (ge != 0) {
			return new eMyGeoEvent(ge);
		} else {
			return null;
		}
	}

	public eMyGeoEvent addLineEvent(OGCGeometry geometry, eMyStyle style,
			String label, float lineWidth) {
		GeometryType geometryType = geometry.getGeometryType();
		// Sends the geometry's type code plus the geometry and style handles; a zero native result
		// gives null.
		int ge = AddEventLine(handle, geometry.getHandle(), geometryType.getValue(),
				style.getHandle(), label, lineWidth);

		if (ge != 0) {
			return new eMyGeoEvent(ge);
		} else {
			return null;
		}
	}

	public eMyGeoEvent addPointEvent(OGCGeometry geometry, eMyStyle style,
			String label, Bitmap bitmap,float height) {
		GeometryType geometryType = geometry.getGeometryType();
		// Copies the bitmap into a width*height ARGB int array with a row stride of width, so a
		// 4x3 bitmap gives 12 ints. The float height argument is passed on separately from the
		// pixel height.
		int width = bitmap.getWidth();
		int height2 = bitmap.getHeight();
		int[] bitmapdata = new int[width* height2];
		bitmap.getPixels(bitmapdata,0,width,0,0,width,height2);
		int ge = AddEventPoint(handle, geometry.getHandle(),
				geometryType.getValue(), style.getHandle(), label, bitmapdata,width,height2,height);
		if (ge != 0) {
			eMyGeoEvent geoEvent = new eMyGeoEvent(ge);
			int t = geoEvent.getTextureId();
			// Only positive texture ids are recorded, so clearEvents deletes only those.
			if (t > 0) {
				textureIds.add(t);
			}
			return geoEvent;
		} else {
			return null;
		}
	}

	public void setMinZoom(double minZoom) {
		SetMinZoom(handle, minZoom);
	}

	public void setScaleMax(float scaleMax)
	{
		// The three scale setters do nothing for a zero handle, while the zoom and visibility
		// setters always call native code.
		if(handle != 0)
			SetScaleMax(handle, scaleMax);
	}

	public void setVisible(boolean visible) {
		// Skips the native call when the requested state equals the cached one. After a change it
		// rereads the native state, so the cache holds what the native side actually applied.
		if (visible != this.visible) {
			if (visible) {
				SetVisible(handle, 1);
			} else {
				SetVisible(handle, 0);
			}
			this.visible = isVisible();
		}

	}

	public boolean removeByName(String label) {
		int result = RemoveS(handle, label);
		if (1 == result)
			return true;
		else
			return false;
	}

	public void setMaxZoom(double maxZoom) {
		SetMaxZoom(handle, maxZoom);
	}

	public void setScaleMin(float scaleMin)
	{
		if(handle != 0)
			SetScaleMin(handle, scaleMin);
	}

	public boolean isVisible() {
		int result = IsVisible(handle);
		if (1 == result)
			return true;
		else
			return false;
	}

	public void clearEvents()
	{
		this.ClearEvents(handle);
		// The recorded textures are deleted after the native events are cleared.
		this.deleteTextures();
	}

	public void setScaleCur(float scaleBeforeRotate)
	{
		if(handle != 0)
			SetScaleCur(handle, scaleBeforeRotate);
	}

	public int getCount() {
		return GetCount(handle);
	}

	public String getName(){
		return name;
	}

	public int[] getSelectionIndexes() {
		return GetSelectionIndexs(handle);
	}

}
