/*
 * Receives ShareSDK authorization results for a PlatformLogin. Every outcome dismisses the loading
 * dialog shown before authorize. Only a completed authorization continues the login, by passing
 * the platform to the owner's buildUserInfo. Cancel and error end the flow with no message.
 */
package com.nordarex.ips.mobile.assistant.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import java.util.HashMap;

class PlatformLoginListener implements PlatformActionListener {
	final PlatformLogin owner;

	PlatformLoginListener(PlatformLogin owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UpdateDialogUtils.dismissLoadingDialog();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(Platform platform, int action, HashMap hashMap) {		
		UpdateDialogUtils.dismissLoadingDialog();
		owner.buildUserInfo(platform);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		UpdateDialogUtils.dismissLoadingDialog();
	}	
}
