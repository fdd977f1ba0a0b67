/*
 * Handles ShareSDK results for one ShareHelper. The same listener serves both the login step and
 * the share, and needsLogin tells them apart. After a login completes or is cancelled, the flag is
 * reset and the user is told to tap share again. A completed share shows success and submits a
 * task. Each callback first dismisses the dialog opened by sharePlatform.
 */
package com.nordarex.ips.mobile.assistant.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.activity.MyTaskActivity;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {
	final ShareHelper shareHelper;
	final Context context;

	ShareCallback(ShareHelper shareHelper, Context context) {
		this.shareHelper = shareHelper;
		this.context = context;
	}

	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		UpdateDialogUtils.dismissLoadingDialog();
		if (shareHelper.needsLogin) {
			shareHelper.needsLogin = false;
			UpdateDialogUtils.showToast(context, "请再次点击分享");
			
		} else {		
			UpdateDialogUtils.showToastById(context, R.string.share_success);
			// taskType 6 submits task 3; any other value, including the default 0, submits task 4.
			if(shareHelper.taskType == 6){
				MyTaskActivity.submitTask(3, context);
			}else{
				MyTaskActivity.submitTask(4, context);
			}
			
		}
	}

	public void onError(Platform arg0, int arg1, Throwable arg2) {
		UpdateDialogUtils.dismissLoadingDialog();
		UpdateDialogUtils.showToast(context, "分享失败");

	}

	public void onCancel(Platform arg0, int arg1) {
		UpdateDialogUtils.dismissLoadingDialog();
		if (shareHelper.needsLogin) {
			shareHelper.needsLogin = false;
			UpdateDialogUtils.showToast(context, "取消登陆");
		} else {		
			UpdateDialogUtils.showToast(context, "取消分享");
		}


	}
}
