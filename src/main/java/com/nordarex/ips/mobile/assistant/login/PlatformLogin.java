/*
 * Third-party login through ShareSDK for the platform named by setPlatformName. doLogin fetches
 * the platform and either builds user info at once or shows a loading dialog and authorizes. In
 * the second case PlatformLoginListener calls buildUserInfo when authorization completes.
 * buildUserInfo packs the account data into a Coupon and hands it to ThirdPartyLogin, which posts
 * the login.
 */
package com.nordarex.ips.mobile.assistant.login;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Coupon;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

public class PlatformLogin extends ThirdPartyLogin {	
	
	private Platform platform;
	private String platformName = null;
	private final boolean needsAuthorize = true;

	PlatformLogin(Activity activity) {
		super(activity);
	}
	
	
	/**
	 * Coupon fields carry user data here: name holds the platform user id, code the user name,
	 * description the icon, quantity the gender flag and remaining the platform type.
	 * ThirdPartyLogin.buildRequestBody reads these same fields back.
	 */
	void buildUserInfo(Platform platform) {
		Coupon userInfo = new Coupon();
		userInfo.setName(platform.getDb().getUserId());
		userInfo.setCode(platform.getDb().getUserName());
		userInfo.setDescription(platform.getDb().getUserIcon());
		// A gender string of "0" becomes 1; anything else, including null, becomes 0.
		if ("0".equals(platform.getDb().getUserGender())) {
			userInfo.setQuantity(1);
		} else {
			userInfo.setQuantity( 0);
		}
		// 微信 3 新浪微博 2 QQ空间 1
		userInfo.setRemaining( getPlatformType(platform));
		onUserInfoLoaded(userInfo);
	}

	
	/**
	 * Example: WeChat gives 3, Sina Weibo 2, QZone 1 and any other name 0. getLoginType uses the
	 * same mapping, but gives -1 for other names.
	 */
	private int getPlatformType(Platform platform) {
		return platform.getName().equals(Wechat.NAME) ? 3
				: platform.getName().equals(SinaWeibo.NAME) ? 2 : platform
						.getName().equals(QZone.NAME) ? 1 : 0;
	}



	/**
	 * 设置平台名称
	 * 
	 * @param name
	 */
	public void setPlatformName(String name) {
		this.platformName  = name;
	}

	@Override
	protected void doLogin() {
		// With no platform name nothing happens and platform stays null. getLoginType and
		// getThirdToken read platform, so they need this method to have set it first.
		if (platformName  != null) {
			platform = ShareSDK.getPlatform(activity, platformName);
			platform.removeAccount();
			if (platform.isValid()) {
				buildUserInfo(platform);
			} else {
				UpdateDialogUtils.showLoadingDialog(activity, R.string.login_login, false);
				platform.setPlatformActionListener(new PlatformLoginListener(this));
				// The result arrives later through the listener, which also dismisses the loading
				// dialog.
				platform.authorize();
			}
		}

	}

	@Override
	protected int getLoginType() {
		return platform.getName().equals(Wechat.NAME) ? 3
				: platform.getName().equals(SinaWeibo.NAME) ? 2 : platform
						.getName().equals(QZone.NAME) ? 1 : -1;
	}

	@Override
	protected boolean usesThirdToken() {
		return true;
	}

	@Override
	protected String getThirdToken() {
		// The token the platform holds after authorization, sent as third_token.
		return platform.getDb().getToken();
	}

	@Override
	protected void onTokenMissing() {		
	}

	@Override
	protected void onTokenReady() {
	}

}
