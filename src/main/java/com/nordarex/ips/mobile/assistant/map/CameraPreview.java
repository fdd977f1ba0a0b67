/*
 * Shows the camera preview in a layout and passes every preview frame, with the device's current
 * orientation, to EgLedDecoder.locate and then to each registered PreviewFrameListener.
 * startPreview registers the orientation sensor, opens and configures camera 1 once, slides this
 * view in and starts the preview; stopPreview undoes this and schedules a delayed
 * CameraReleaseTask. Being shown means a translationX of exactly 0 and being hidden means 2000,
 * and show and hide move the controller's map view the opposite way.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordarex.ips.base.EgLedDecoder;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 相机预览view
 *
 */
public class CameraPreview extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    /**
     * Raw list of PreviewFrameListener entries in registration order; nothing removes them, and a
     * listener added twice is called twice per frame.
     */
    private List frameListeners = new ArrayList();
    private Handler handler = new Handler();
    /**
     * Decoder input reused for every frame: index 0 stays 1.0, and indices 1 to 3 are overwritten
     * with azimuth, pitch and roll before each locate call.
     */
    private double[] cameraParams = new double[]{1.0,0,0,0};
    Camera camera;

    private Random random = new Random();
    
    private ImageView scanImage;
    private Animation blinkAnimation;
    PreviewChangeListener listener;
    private NavigationController controller;
    
    /**
     * Set by lockExposure and reset by each startPreview, so every new preview session must lock
     * exposure again.
     */
    private boolean exposureLocked = false;
    

    public CameraPreview(Context context){
        super(context);
        initViews();
    }
    
    public CameraPreview(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    
    private void showToast(String s){
        UpdateDialogUtils.showToast(getContext(), s);
    }

    private long lastUpdate = 0;
    
    /**
     * Called for every preview frame. The orientation is sampled when the callback runs, and a new
     * coordinates array is made each time, so a listener can keep the one it receives.
     */
    private void dispatchFrame(byte[] frameData, Camera camera) {
        double[] coordinates = new double[3];       
        cameraParams[1] = OrientationSensor.getInstance().getAzimuth();
        cameraParams[2] = OrientationSensor.getInstance().getPitch();
        cameraParams[3] = OrientationSensor.getInstance().getRoll();
        
        // The 1280 by 720 passed here must match the preview size set in openCamera; listeners get
        // whatever locate leaves in coordinates.
        EgLedDecoder.locate(frameData, 1280, 720, cameraParams, coordinates);

        for (Iterator iterator = frameListeners.iterator(); iterator.hasNext();) {
            PreviewFrameListener fpc = (PreviewFrameListener) iterator.next();
            fpc.onPreviewFrame(frameData, camera, coordinates);
        }
    }


    private void initViews() {
        View root = View.inflate(getContext(), R.layout.camera_view, this);
        surfaceView = (SurfaceView)root.findViewById(R.id.surfaceview);
        scanImage = (ImageView)root.findViewById(R.id.img_scan);
        getHolder().addCallback(this);
        
        // Fades the scan image from opaque to clear over 400 ms and back; 4000 repeats give 4001
        // runs of 0.4 s, about 1600 s of blinking.
        blinkAnimation = new AlphaAnimation(1, 0);
        blinkAnimation.setDuration(400);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(4000);
        scanImage.setAnimation(blinkAnimation);
    }

    private void show() {
        if (!isDisplayed()) {
            setTranslationX(0);
            if (listener != null) listener.onPreviewChanged(true);
            if (controller != null) controller.mapView.setTranslationX(2000.0F);
        }
    }
    
    private SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }
    
    private boolean isDisplayed() {
        // Exact float comparison; within this class translationX is only set to 0 or 2000, so show
        // and hide notify the listener only when the state really changes.
        return getTranslationX() == 0;
    }
    
    private void openCamera() {
        // Does nothing when a camera is already held, so repeated startPreview calls reuse the
        // configured camera.
        if (camera == null) {
            
            try {
                camera = Camera.open(1);
                camera.setPreviewDisplay(getHolder());
                camera.setDisplayOrientation(90);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("打开前置摄像头失败");
                // Releases the camera if open succeeded but attaching the surface or setting the
                // rotation failed; clearing the field lets the next startPreview try again.
                if (camera != null) camera.release();
                camera = null;
                return;
            }

            // Each setting group has its own try, so a device that rejects one group still gets
            // the rest, except the preview size, which the decoder depends on. Parameters are
            // re-read before each group so that rejected values are not sent again.
            try {
            	Camera.Parameters para = camera.getParameters();
            	Log.e("camera parameter0",para.flatten());
            	
            	//获取摄像头放大倍数
            	try {
                    
                    Log.e("camera-len", "----------------getMaxZoom=" + camera.getParameters().getMaxZoom());
                    para = camera.getParameters();
                    camera.setParameters(para);
                } catch (Exception e) {
                    Log.e("camera-len", e.toString());
                }
            	
            	//1.设置分辨率
            	try {
            		para = camera.getParameters();
            		para.setPreviewSize(1280, 720);
            		camera.setParameters(para);
            	}catch(Exception e) {
            		Log.e("para", e.toString());
            		// Without the 1280x720 size the decoder would misread frames, so the camera is
            		// released and cleared, and startPreview then returns false.
            		camera.release();
            		camera = null;
            		showToast("打开前置摄像头失败");
            		return;
            	}
            	
            	//兼容多种模式的点对光
            	try {
            		para=camera.getParameters();
                	// Several vendor-specific key spellings are set together, so one setParameters
                	// call takes the whole group, and if the driver rejects any of them the group
                	// is dropped.
                	para.set("auto-exposure","spot-metering");
                	
                	para.set("metering-mode", "spot");
                	
                	para.set("metering", "spot");
            		
            		para.set("metering-mode-values", "spot");
            		para.set("auto-exposure-values", "spot-metering");
                    para.set("metering-areas", "(-50,-50,50,50,1000)");
                    camera.setParameters(para);
            		
            	}catch(Exception e) {
            	    if(App.debugEnabled)
            	        Log.e("init camera",e.toString()+"此程序不支持点对光模式");
            	}
            	
            	//设置相机由自动帧率的模式变成固定帧率
            	try {
            		para = camera.getParameters();
                	para.set("preview-frame-rate-mode","frame-rate-fixed");
                	camera.setParameters(para);
            	}catch(Exception e) {
                    if(App.debugEnabled)
                    	Log.e("init camera",e.toString()+"此程序不支持固定帧率");
            	}
            	
            	//设置预览帧率
            	try {
            		para=camera.getParameters();
                	para.set("preview-frame-rate","25");
                	
                	
                	camera.setParameters(para);
            	}catch(Exception e) {
            	    Log.e("initCamera",e.toString()+"此程序不支持设置帧率");
            	}
            	
            	//设置读取的帧率范围
            	try {
            		// Values are frames per second times 1000, so "25000,26000" asks for 25 to 26
            		// fps. The range is logged before and after to show what the driver kept.
            		para=camera.getParameters();
            		Log.e("initCamera",
            				"------------------------------------FpsRange"
            				+para.get("preview-fps-range"));
            		
            		//把帧率范围限制在25-26
            		para.set("preview-fps-range", "25000,26000");
                	
                	camera.setParameters(para);
                	para=camera.getParameters();
                	Log.e("initCamera",
            				"------------------------------------FpsRange"
            				+para.get("preview-fps-range"));
            	}catch(Exception e) {
            	    Log.e("initCamera",e.toString()+"此程序不支持读取帧率范围");
            	}
            	
            	//曝光补偿设为最小值
            	try {  		
            		para=camera.getParameters();
                	// getMinExposureCompensation returns an index, which is 0 when compensation is
                	// unsupported; in that case this writes 0.
                	para.setExposureCompensation(para.getMinExposureCompensation());
                	
                	camera.setParameters(para);		
            	}catch(Exception e) {
            	    Log.e("init camera",e.toString()+"此程序不支持设置曝光补偿最小");
            	}      	
 
                Log.d("camera parameter2", para.flatten());
                
            }catch(Exception e) {
            	Log.e("init camera",e.toString()+"try to open camera");
            }
            
            try {
                camera.setPreviewCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("打开前置摄像头失败");
                camera = null;
                return;
            }

        }
    }

    public void hide() {
        if (isDisplayed()) {
            // 2000 px moves the preview off screen instead of removing it, and the map view is
            // brought back to 0.
            setTranslationX(2000.0F);
            if (listener != null) listener.onPreviewChanged(false);
            if (controller != null) controller.mapView.setTranslationX(0); 
        }
    }
    
    public void addFrameListener(PreviewFrameListener fpc) {
        frameListeners.add(fpc);
    }

    public void stopPreview() {
        OrientationSensor.getInstance().unregister(getContext());
        if (camera != null) {
            camera.stopPreview();
            // Defers the task by 500 ms after stopping the preview; startPreview removes all
            // pending handler tasks first, so restarting within that delay cancels the posted
            // task.
            handler.postDelayed(new CameraReleaseTask(this), 500);
        }
        
        hide();
    }

    public boolean startPreview() {
        // Clears every pending callback on this handler, including a CameraReleaseTask posted by a
        // recent stopPreview.
        handler.removeCallbacksAndMessages(null);
        exposureLocked = false;
        
        OrientationSensor.getInstance().register(getContext());
        
        openCamera();
        if (camera != null) {
            // The view is shown before the preview starts; when openCamera left camera null,
            // nothing is shown and false is returned.
            show();
            camera.startPreview();
            return true;
        }
        
        return false;
    }
    
    public boolean isExposureLocked() {
        return exposureLocked;
    }
    
    public void lockExposure() {
        
    	if (camera != null) {

            // Vibrates for 500 ms as feedback, then sets the auto-exposure lock; with no camera
            // open the call does nothing and the flag is unchanged.
            Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);

            Camera.Parameters parameters1 = camera.getParameters();
            parameters1.setAutoExposureLock(true);
            camera.setParameters(parameters1); 
            exposureLocked = true;   
    	}
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        dispatchFrame(data, camera);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }
    
    public void setController(NavigationController controller) {
        this.controller = controller;
    }

    public void setOnPreViewChangeListener(PreviewChangeListener listener) {
        this.listener = listener;
    }

}
