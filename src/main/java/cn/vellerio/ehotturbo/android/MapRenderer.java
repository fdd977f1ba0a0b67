package cn.vellerio.ehotturbo.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import cn.vellerio.ehotturbo.android.query.QueryConstants;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MapRenderer implements GLSurfaceView.Renderer
{
	MapRenderer(eMyMapWnd mwnd)
	{
		mapWnd = mwnd;
	}
	
	public void onDrawFrame(GL10 gl)
	{
		eMyMapWnd.frameTime = System.currentTimeMillis();
		mapWnd.frameCount++;
		// Advances a running zoom or fling animation against frameTime.
		mapWnd.getController().step();
		
		mapWnd.uiHandler.sendEmptyMessage(0);
		
		eMyMap map = mapWnd.getMap();
		// Runs once, on the first frame and on the render thread, because the label textures
		// created below need a current GL context. loadMap clears dirty, so a newly opened map
		// first releases the previous map's label textures. The native layers need no preparing.
		if (!mapWnd.dirty)
		{
			mapWnd.deleteTextures();
			
			mapWnd.dirty = true;
			
			eMyLayer poilayer = map.getLayerByName("STORE");
			if (poilayer != null)
			{
				eMyQueryDefn qDefn = new eMyQueryDefn();
				qDefn.setQueryType(QueryConstants.QUERY_ALL);
				
				eMyResultSet rs = poilayer.runQuery(qDefn);
				rs.reset();
				
				int labelindex = poilayer.getThemeLabel().getFieldIndex();
				Paint paint=new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setTextSize(28);
				paint.setStrokeWidth(3);
				paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD,Typeface.BOLD));
				
				// Each STORE record with a non-blank label gets its own bitmap and texture. Blank
				// labels are skipped before any bitmap is allocated.
				while (rs.hasNext())
				{
					int poiid = rs.getId();
					
					String label = rs.getString(labelindex + 10);
					if(label.trim().length()==0)
						continue;
					
					// The white stroke is drawn first and the black fill goes over it at the same
					// spot, so the result is black text with a white outline.
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.WHITE);
					
					Bitmap bit=null;
					// 测量字符串宽度
					Rect bounds = new Rect(); 
					paint.getTextBounds(label, 0, label.length(), bounds); 
					int textWidth = bounds.width();  
					Paint.FontMetrics fontMetrics = paint.getFontMetrics();

					// Example: ascent -26 and descent 7 give ceil(33) + 2 = 35 pixels of bitmap
					// height.
					int height = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2;
					
					int zero=0;
					int width=(int)paint.measureText(label);
					int textHeight=bounds.bottom-bounds.top;
					
					bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas canvas=new Canvas(bit);
					canvas.drawText(label, zero, textHeight, paint);
					
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawText(label, zero, textHeight, paint);
											
					int[] tid = new int[1];
					GLES20.glGenTextures(1, tid, 0);
					int texture = tid[0];
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					

					// Clamp to edge
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);  
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);  

					
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bit, 0);
					
					// A texture name of 0 means none was generated. Only nonzero names are
					// attached to the layer and recorded in textureIds.
					if (texture > 0)
					{
						poilayer.setLabelTexture(poiid, texture, width, height);
						mapWnd.textureIds.addElement(texture);
					}
					
					// texImage2D has already copied the pixels into GL, so each bitmap is freed
					// within its own iteration.
					bit.recycle();
				}
			}
			
		}
		
		// Runs once, after the layers are prepared: the new map is shown whole, and the listener
		// is called on the render thread.
		if (!mapWnd.mapLoaded)
		{
			mapWnd.fullExtent();
			mapWnd.mapLoaded = true;
			
			if (mapWnd.mapLoadedListener != null)
			{
				System.out.println("onMapLoaded()");
				mapWnd.mapLoadedListener.invoke();
			}
		}
		
		mapWnd.OnDrawFrame(mapWnd.nativeHandle);
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		this.mapWnd.resize(width, height);
		
		eMyMapWnd.OnSurfaceChanged(mapWnd.nativeHandle, width, height);
		
		System.gc();
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Set the background frame color
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		// Smooth shading
		gl.glShadeModel(GL10.GL_SMOOTH); 
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		eMyMapWnd.OnSurfaceCreated(mapWnd.nativeHandle);
	}
	
	final eMyMapWnd mapWnd;
}
