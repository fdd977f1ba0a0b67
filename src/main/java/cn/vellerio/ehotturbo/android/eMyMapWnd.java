package cn.vellerio.ehotturbo.android;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import cn.vellerio.ehotturbo.android.b.FloatCallback;
import cn.vellerio.ehotturbo.android.b.MapAnimator;
import cn.vellerio.ehotturbo.android.b.MapState;
import cn.vellerio.ehotturbo.android.b.OnMapClickListener;
import cn.vellerio.ehotturbo.android.b.OnMapUpdateListener;
import cn.vellerio.ehotturbo.android.b.VoidCallback;
import cn.vellerio.ehotturbo.android.geometry.AbstractGeometry;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;

/**
 *
 * 地图视图类
 * 负责视图渲染、显示，以及地图操作，如平移、缩放
 * 继承自GLSurfaceView类
 *
 */
public class eMyMapWnd extends GLSurfaceView {
	public static long frameTime;
	/**
	 * This view's native map window; the renderer passes it to the static OnSurfaceChanged and
	 * OnSurfaceCreated calls.
	 */
	int nativeHandle;
	static String TAG;
	static {
		// The native library must be loaded before any native method below runs; the static
		// initializer guarantees that.
		System.loadLibrary("emygis3d-jni");
		TAG = "eMyMapWnd";
	}

	private float zoomFactor = 1;
	public float viewDistance = 400;
	float rotationStep = 5;
	public float maxRotateAngle = 180;

	/**
	 * 0.5625 is 9/16.
	 */
	private final float aspectRatio = 0.5625f;

	float cameraTilt = 0;

	float zoomLevel = 2;
	float minDistance = 100;

	float panOffset = 0;
	int frameCount=0;
	private AbstractGeometry renderConfig = null;
	private int glErrorCount=0;

	boolean mapLoaded = false;
	boolean dirty = false;
	/**
	 * GL texture names waiting to be released. deleteTextures empties this and must run on the GL
	 * thread.
	 */
	Vector<Integer> textureIds = new Vector<Integer>();

	protected OnMapClickListener mapClickListener = null;
	protected OnMapUpdateListener updateMapListener = null;
	protected VoidCallback mapLoadedListener = null;
	protected FloatCallback zoomChangedListener = null;
	/**
	 * Handler's no-argument constructor binds to the looper of the thread that constructs this
	 * view, so messages are handled on that thread.
	 */
	public Handler uiHandler = new MapMessageHandler(this);
	private native float GetTargetY(int handle);
	private native int HitTest(int handle, float x, float y);
	private native void FullExtent(int mapWnd);
	private native void Pan(int handle, float dx, float dy);
	private native void Zoom(int handle, float factor);
	private native int GetMap(int handle);
	private native float GetCameraX(int handle);
	private native int GetOverlooking(int handle);
	private native void SetCenter(int handle, double x, double y);
	private native int SetOverlooking(int handle, int overlooking);
	private native int GetRotateAngle(int handle);
	private native void SetRotateAngle(int handle, int rotateAngle);
	private native int create();
	final native void OnDrawFrame(int handle);
	static native void OnSurfaceChanged(int handle, int width, int height);
	static native void OnSurfaceCreated(int handle);
	/**
	 * 改变显示窗口的大小
	 * @param width
	 * @param height
	 */
	void resize(int width, int height){
		setSize(nativeHandle, width, height);
	}

	/**
	 * Translucent surfaces get RGBA 8888 with a fixed 16-bit depth buffer and ignore depth. Opaque
	 * ones get RGB 565 with the given depth. setRenderer must come last, because GLSurfaceView
	 * rejects config and context changes once a renderer is set.
	 */
	private void configureSurface(boolean translucent, int depth, int stencil){
		if (translucent)
			getHolder().setFormat(PixelFormat.TRANSLUCENT);

		setEGLContextFactory(new EglContextFactory());
		setEGLConfigChooser(translucent ? new EglConfigChooser(8, 8, 8, 8, 16, stencil) : new EglConfigChooser(5, 6, 5, 0,
				depth, stencil));
		setRenderer(new MapRenderer(this));
	}

	/**
	 * 输出并清空所有待处理的EGL错误
	 * @param prompt 错误提示前缀
	 * @param egl EGL接口
	 */
	static void checkEglError(String prompt, EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	final MapAnimator controller;

	/**
	 *
	 * 构造函数
	 * @param context 上下文
	 */
	public eMyMapWnd(Context context){
		this(context, null);
	}
	/**
	 *
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 配置
	 */
	public eMyMapWnd(Context context, AttributeSet attrs) {
		// Defaults are a translucent surface, a 16-bit depth buffer and no stencil.
		this(context, attrs, true, 16, 0);
	}

	/**
	 *
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 配置
	 * @param frontAlpha 是否透明
	 * @param depth 深度
	 * @param stencil 模板
	 */
	public eMyMapWnd(Context context, AttributeSet attrs, boolean frontAlpha, int depth, int stencil) {
		super(context, attrs);
		// The native view is created before the surface is configured, so the handle is in place
		// before the renderer is attached.
		nativeHandle = create();

		configureSurface(frontAlpha, depth, stencil);
		// Frames are drawn only on requestRender, which is why state-changing calls end in
		// refresh(). This must follow setRenderer, which starts the render thread.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setLongClickable(true);
		setClickable(true);
		controller = new MapAnimator(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isClickable())
			return false;
		return true;
	}
	
	/**
	 * 删除待释放的纹理
	 */
	final void deleteTextures() {
		if (this.textureIds.size() > 0)
		{
			int[] arrTextures = new int[this.textureIds.size()];
			for (int i = 0; i < arrTextures.length; ++i)
				arrTextures[i] = (Integer) textureIds.get(i);
			GLES20.glDeleteTextures(arrTextures.length, arrTextures, 0);
			textureIds.clear();
		}
	}
	
	private static native void setSize(int handle, int width, int height);
	/**
	 *
	 * 点击测试
	 * @param x 手机屏幕x坐标
	 * @param y 手机屏幕y坐标
	 * @return 点击测试结果
	 */
	public int hitTest(float x,float y){
		return HitTest(nativeHandle, x, y);
	}
	
	/**
	 * 地图加载在地图视图中
	 * @param path 加载地图的路径
	 * @return 打开地图的结果
	 */
	public int loadMap(String path){
		// Clears both flags before opening, then requests a redraw whatever openMap returns. The
		// open result is passed through unchanged.
		dirty = false;
		mapLoaded = false;
		int r = getMap().openMap(path);
		refresh();
		return r;
	}
	
	public MapAnimator getController() { return controller; }

	/**
	 * "N" always passes. Otherwise the camera position must still lie inside the map bounds on the
	 * side being moved toward: "A" needs x below maxX, "D" needs x above minX, "S" needs y below
	 * maxY and "W" needs y above minY.
	 */
	private boolean canPan(String direction){
		if(!direction.equals("N")){
			double centerCurrent_x = GetCameraX(nativeHandle);
			double centerCurrent_y = GetTargetY(nativeHandle);
			eMyRect2D mapGeoBound =  this.getMap().getGeoBounds();
			if((direction.equals("W") && centerCurrent_y > mapGeoBound.getMinY())
					|| (direction.equals("S") && centerCurrent_y < mapGeoBound.getMaxY())
					|| (direction.equals("A") && centerCurrent_x < mapGeoBound.getMaxX())
					|| (direction.equals("D") && centerCurrent_x > mapGeoBound.getMinX())){
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 平移地图调用方法
	 * @param dx 平移变化量
	 * @param dy 平移变化量
	 */
	public void pan(double dx,double dy){
		// Each axis maps to one direction code, and magnitudes under 0.0001 count as no movement
		// ("N"). If either axis is blocked, the whole pan is dropped, not just that axis. Example:
		// with dx 5 and the camera at maxX, nothing moves even if dy alone could.
		ArrayList<String> arr = new ArrayList();
		if(dx>0.0001)
			arr.add("A");
		else if(dx<0.0001&&dx>-0.0001)
			arr.add("N");
		else
			arr.add("D");
		if(dy>0.0001)
			arr.add("S");
		else if(dy<0.0001&&dy>-0.0001)
			arr.add("N");
		else
			arr.add("W");

		for(String type:arr){
			if(!canPan(type))
				return;
		}
		Pan(nativeHandle, (float) dx, (float) dy);
		requestRender();
	}
	
	
	
	/**
	 * 放大缩小地图调用方法
	 * @param factor 放大倍率或者缩小倍率
	 */
	public void zoom(float factor){
		/**
		 * 放大的时候,如果放大的级别比地图的最大比例尺还大-> 不放大
		 * 缩小的时候，如果缩小的级别比地图的最小比例尺还小-> 不缩小
		 */
		eMyMap map = getMap();
		// Refuses the zoom when the resulting scale (current scale divided by factor) falls
		// outside minScale..maxScale. Example: scale 1000 and factor 2 give 500, which is refused
		// if minScale is above 500. The listener then receives the scale read back after the
		// native zoom.
		float mapScale = map.getDrawParam().getZoomRatio();
		//对地图最大最小放大倍数进行设定
		if(mapScale/factor > eMyMap.maxScale || mapScale/factor < eMyMap.minScale) {
			return;
		}
		Zoom(nativeHandle, factor);
		refresh();
		if(zoomChangedListener != null) {
			float currentScale = map.getDrawParam().getZoomRatio();
			zoomChangedListener.accept(currentScale);
		}
	}

	
	/**
	 * 设置地图俯视角度
	 * @param overlooking 俯视角度
	 * @return 是否设置成功
	 */
	public boolean setOverlooking(int overlooking) {
		int r = SetOverlooking(nativeHandle, overlooking);
		// Native code reports success as 1; any other value gives false.
		return r==1;
	}

	/**
	 * Reads the current center, scale, tilt and rotation and reports whether they differ from args.
	 * It then overwrites args with them, so the next call compares against this state. The scale is
	 * the inverse of the zoom ratio, so zoom(f) multiplies it by f as MapAnimator expects.
	 */
	public synchronized boolean updateCameraState(MapState args){
        eMyPoint2D center = getMapCenter();
        MapState cameraState = new MapState();
		cameraState.centerX = center.getX();
		cameraState.centerY = center.getY();
		cameraState.scale = 1 / getMap().getDrawParam().getZoomRatio();
		cameraState.tilt = getOverlooking();
		cameraState.rotation = getRotateAngle();

		boolean changed = cameraState.scale != args.scale ||
                cameraState.centerX != args.centerX ||
                cameraState.centerY != args.centerY ||
                cameraState.rotation != args.rotation ||
				cameraState.tilt != args.tilt;

		args.rotation = cameraState.rotation;
		args.tilt = cameraState.tilt;
		args.centerX = cameraState.centerX;
		args.centerY = cameraState.centerY;
		args.scale = cameraState.scale;

		return changed;
	}

	/**
	 * 方法实现：矢量地图全图显示
	 */
	public void fullExtent() {
		FullExtent(nativeHandle);
		refresh();
	}

	/**
	 * 刷新地图显示
	 */
	public void refresh(){
		this.requestRender();
	}

	/**
	 * 获取地图显示视图的中心
	 * @return
	 */
	public eMyPoint2D getCenter() {
		// Integer division happens before the cast: a 1081-pixel width gives 540.
		float x = (float)(this.getWidth()/2);
		float y = (float)(this.getHeight()/2);
		return new eMyPoint2D(x, y);
	}
	/**
	 * 获取地图对象的引用
	 * @return 地图对象，没有地图时返回null
	 */
	public eMyMap getMap() {
		// The wrapper is reused while the native map stays the same. A native result of 0 gives null.
		int map = GetMap(nativeHandle);
		if(map != 0) {
			if(mapWrapper == null || mapWrapperHandle != map) {
				mapWrapper = new eMyMap(map);
				mapWrapperHandle = map;
			}
			return mapWrapper;
		}
		return null;
	}
	private eMyMap mapWrapper = null;
	private int mapWrapperHandle = 0;
	/**
	 * 获取地图显示的中心点
	 * @return
	 */
	public eMyPoint2D getMapCenter() {
		// Converts the screen center in pixels to map coordinates through the draw parameters.
		eMyPoint2D c = getCenter();
		return getMap().getDrawParam().screenToWorld((float) c.getX(), (float) c.getY());
	}
	/**
	 * 地图点击事件
	 * @return
	 */
	public OnMapClickListener getOnMapClickListener(){
		return mapClickListener;
	}
	/**
	 * 获取地图更新事件
	 * @return 地图更新接口OnMapUpdateListener
	 */
	public OnMapUpdateListener getOnUpdateMapEvent(){
		return updateMapListener;
	}
	/**
	 * 获取地图俯视角度
	 * @return
	 */
	public int getOverlooking() {
		int orientView = GetOverlooking(nativeHandle);
		return orientView;
	}
	/**
	 * 获取地图旋转角度
	 * @return
	 */
	public int getRotateAngle() {
		int rotate = GetRotateAngle(nativeHandle);
		return rotate;
	}
	/**
	 * 设置地图中心点
	 * @param x
	 * @param y
	 */
	public void setCenter(double x, double y) {
		SetCenter(nativeHandle, x, y);
		refresh();
	}
	/**
	 * 设置地图点击事件
	 * @param listener
	 */
	public void setOnMapClickListener(OnMapClickListener listener){
		mapClickListener = listener;
	}
	public void setOnMapLoadedListener(VoidCallback func) {
		mapLoadedListener = func;
	}
	public void setOnMapZoomChangedListener(FloatCallback func) {
		zoomChangedListener = func;
	}
	/**
	 * 地图更新事件
	 * @param updatemapevent
	 */
	public void setOnUpdateMapEvent(OnMapUpdateListener updatemapevent){
		updateMapListener = updatemapevent;
	}
	/**
	 * 设置地图旋转角度
	 * @param rotate 角度
	 */
	public void setRotateAngle(int rotate) {
		SetRotateAngle(nativeHandle, (int)rotate);
		refresh();
	}
	/**
	 * 设置地图旋转轴
	 * @param axis
	 */
	public void setRotateAxis(eMyPoint2D axis) {
		getMap().getDrawParam().setRotation(axis);
	}
}
