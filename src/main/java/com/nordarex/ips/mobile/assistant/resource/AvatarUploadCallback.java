/*
 * Reacts to the outcome of an avatar upload started by ImageUtil.uploadAvatar, holding the
 * context, the avatar view and the local image file for use once a response arrives. b shows a
 * loading indicator, and both a(com.c.a.c.h) and a(com.c.a.b.b, String) dismiss it. On a response
 * it unwraps the JSON, accepts it only if ScreenshotUtils.isResponseOk passes, reads the "avatar"
 * URL and then updates the view, the user session and StateFlags. Every other outcome ends with
 * the upload_fail toast.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.util.Log;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.StateFlags;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadCallback extends com.c.a.c.a.d {

    final Context context;
    final CircleImageView avatarView;
    final File imageFile;

    AvatarUploadCallback(Context context, CircleImageView avatarView,
	    File imageFile) {
	this.context = context;
	this.avatarView = avatarView;
	this.imageFile = imageFile;
    }

    @Override
    public void b() {
	UpdateDialogUtils.showLoadingProgress(context);
    }

    @Override
    public void a(com.c.a.c.h responseInfo) {
	UpdateDialogUtils.dismissProgressDialog();
	// Casts field a of responseInfo to a String and passes it through ApiRequest.unwrapJson; the
	// result feeds both the ok check and the JSON parse.
	String serverResult = ApiRequest.unwrapJson((String) responseInfo.a);
	com.c.a.e.c.c("serverResult" + serverResult);
	if (ScreenshotUtils.isResponseOk(serverResult)) {
	    String avatarUrl = "";
	    JSONObject jsonObject;
	    try {
		jsonObject = new JSONObject(serverResult);
		avatarUrl = jsonObject.getString("avatar");
	    } catch (JSONException e) {
		e.printStackTrace();
		UpdateDialogUtils.showToastById(context, R.string.upload_fail);
		return;
	    }
	    // 保存头像
	    avatarView.setImageBitmap(ImageUtil.decodeSampledBitmap(imageFile,
		    1));
	    Log.i("wpx", avatarUrl);
	 
	    // The view shows the local file decoded at sample size 1, which is full resolution, while
	    // the session stores the server URL.
	    App.getInstance().getUserSession()
		    .setAvatarUrl(avatarUrl);
	    // Set only on the success path, after the session already holds the new URL.
	    StateFlags.enabled = true;
	    UpdateDialogUtils.showToastById(context, R.string.upload_success);
	} else {
	    UpdateDialogUtils.showToastById(context, R.string.upload_fail);
	}
    }

    @Override
    public void a(com.c.a.b.b e, String s) {
	// The failure path also dismisses the progress dialog, so the indicator shown in b never stays
	// on screen.
	UpdateDialogUtils.dismissProgressDialog();
	com.c.a.e.c.c("upload img faile");
	UpdateDialogUtils.showToastById(context, R.string.upload_fail);
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
	super.a(total, current, isUploading);
	com.c.a.e.c.c("loading");
    }

}
