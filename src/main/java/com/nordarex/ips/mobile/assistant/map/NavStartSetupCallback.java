/*
 * On a successful camera setup it starts the preview and moves the controller to the route state,
 * where samples drive route drawing. A failed setup leaves the state unchanged.
 */
package com.nordarex.ips.mobile.assistant.map;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

/**
 * 导航启动摄像机回调函数
 * 
 */
class NavStartSetupCallback implements CameraSetupCallback {

	final IdleNavState navState;

	NavStartSetupCallback(IdleNavState navState) {

		this.navState = navState;
	}

	// 摄像机启动初始化完成后的回调方法
	public void onSetupResult(boolean successful) {
		// 启动摄像机初始化成功
		if (successful) {
			// 启动预览
			com.c.a.e.c.c("after setup cameraParams success, we startPreview");
			// When startPreview returns false, the damaged-camera toast appears and the idle
			// state's onStop stops the preview.
			if (navState.controller.preview.startPreview()) {
				navState.controller.setState(navState.controller.getRouteState());
			} else {
				UpdateDialogUtils.showToastById(
						navState.controller.activity, R.string.msg_camera_damaged);
				navState.onStop();
			}
		} else {
			com.c.a.e.c.c("setup cameraParamsFailed");
		}
	}
}
