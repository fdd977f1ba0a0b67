package com.nordarex.ips.mobile.assistant.map;

/**
 * 摄像机启动回调
 * 
 */
public interface CameraSetupCallback {
	
	/**
	 * 摄像机启动后回调方法
	 * 
	 * @param successful
	 *            摄像机启动是否成功
	 */
	void onSetupResult(boolean successful);
}
