/*
 * Shares text, a title and an image to one platform through ShareSDK. showShareDialog builds a
 * bottom sheet whose buttons each dismiss it and call share with a fixed type. share builds a
 * helper through ShareBuilder, and execute maps the type to a platform: 1 WeChat, 2 QZone, 3 Sina
 * Weibo, 4 QQ, 5 WeChat Moments. sharePlatform fills ShareParams for that type and then either
 * starts authorization, marking needsLogin, or shares. ShareCallback reports the result. The
 * static dialog is shared by all click listeners.
 */
package com.nordarex.ips.mobile.assistant.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

public class ShareHelper {

	/**
	 * Chooses both the platform in execute and the parameter layout in sharePlatform; 0 or any
	 * value outside 1 to 5 shares nothing.
	 */
	int shareType = 0;

	String title = null;
	String imagePath = null;
	String text = null;
	/**
	 * Read by ShareCallback to choose the task submitted after success; share() never sets it, so
	 * on that path it stays 0.
	 */
	int taskType = 0;
	private Bitmap image = null;
	
	/**
	 * Set by showShareDialog and dismissed or cancelled by the click listeners, which therefore
	 * need showShareDialog to have run first.
	 */
	static Dialog dialog;

	/**
	 * Set when sharePlatform starts authorization instead of sharing, and reset by ShareCallback.
	 */
	boolean needsLogin = false;

	ShareHelper() {}

	/**
	 * 分享到平台
	 * 
	 * @param context
	 * @param shareType
	 * @param title
	 * @param text
	 * @param imagePath
	 */
	public static void share(Context context,
			int shareType, String title, String text,
			String imagePath) {

		// Each call builds a fresh helper, so nothing carries over between shares except the
		// static dialog.
		new ShareBuilder().setTitle(title).setImagePath(imagePath).setText(text).setShareType(shareType).build()
		.execute(context);
	}

	private void sharePlatform(Context context, String platformName, Boolean needAuthorize,
			String imagePath, String title) {

		// Per type: 1 sends a web page with the link as URL. 2 and 4 send a title linking to the
		// page, with a download line added to the text. 3 sends plain text with the link appended.
		// 5 sends a web page whose text also carries the link and the download line.
		ShareParams sp = new ShareParams();
		switch(shareType){
		case 1:
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(text);
			sp.setUrl("http://www.app.example/mobile.html");
			break;
		case 2:
			sp.setTitle(title);
			sp.setTitleUrl("http://www.app.example/mobile.html");
			sp.setText(text+"\r\n"+"点击下载“示例应用”-逛街神器");
			break;
		case 3:
			sp.setText(text+"\r\n"+ "http://www.app.example/mobile.html");
			break;
		case 4:
			sp.setTitle(title);
			sp.setTitleUrl("http://www.app.example/mobile.html");
			sp.setText(text+"\r\n"+"点击下载“示例应用”-逛街神器");
			break;
		case 5:
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(text+"\r\n"+ " http://www.app.example/mobile.html\r\n下载“示例应用”-逛街神器");
			sp.setUrl("http://www.app.example/mobile.html");
			break;
		}
		// The image path and the in-memory bitmap are each added when present; with neither, the
		// share carries no image.
		if (imagePath != null) {
			sp.setImagePath(imagePath);
		}
		if (image != null) {
			sp.setImageData(image);
		}

		// 获取分享平台
		Platform weibo = ShareSDK.getPlatform(platformName);

		// A platform that supports authorization but holds no valid account is authorized instead
		// of shared. For example, Sina Weibo without a login takes this branch and shares nothing,
		// so ShareCallback asks for another tap. WeChat never takes it, because supportsAuthorize
		// returns false for it.
		if (supportsAuthorize(context, platformName) && !weibo.isValid()) {
			needsLogin = true;
			UpdateDialogUtils.showDialog(context, "打开登录界面中", false);
			weibo.authorize();
		} else {
			weibo.share(sp);
			UpdateDialogUtils.showDialog(context, "打开分享界面中", false);
		}

		// 设置分享事件回调
		weibo.setPlatformActionListener(new ShareCallback(this, context));
	}

	public static void showShareDialog(final Context context, 
			final String title,final String text,final String imagePath) {
		// A null or empty image path shows no sheet at all.
		if(!TextUtils.isEmpty(imagePath)){

			dialog = new Dialog(context, R.style.Translucent_NoTitle);
			dialog.setContentView(R.layout.share_platform_list_layout);
			dialog.setCanceledOnTouchOutside(true);
			View vView = (View)dialog.findViewById(R.id.share_close_button);
			vView.setOnClickListener(new CancelClickListener());
			// Every button's listener captures the same content; each differs only in the share
			// type it passes.
			dialog.findViewById(R.id.share_wechat_platform_button).setOnClickListener(new WechatClickListener(context, title, text, imagePath));
			((ImageView) dialog.findViewById(R.id.share_qq_platform_icon)).setImageResource(R.drawable.share_icon_qq);
			((TextView) dialog.findViewById(R.id.share_qq_platform_name)).setText("QQ空间");
			dialog.findViewById(R.id.share_qq_platform_button).setOnClickListener(new QZoneClickListener(context, title, text, imagePath));
			dialog.findViewById(R.id.share_wechatmoments_platform_button).setOnClickListener(new WechatMomentsClickListener(context, title, text, imagePath));
			dialog.findViewById(R.id.share_weibo_platform_button).setOnClickListener(new SinaWeiboClickListener(context, title, text, imagePath));
			// The window is anchored at the bottom and stretched to the display width. The cast
			// requires the context to be an Activity. Any exception here, a failed cast included,
			// is printed and the sheet is not shown.
			try {
				Window window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM); 
				window.getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
				dialog.show();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false for the platforms listed here and true for every other name, including null.
	 */
	public static boolean supportsAuthorize(Context context, String platformName) {

		boolean needsAuthorize = true;

		if (Wechat.NAME.equals(platformName) || "WechatMoments".equals(platformName)
				|| "WechatFavorite".equals(platformName)) {
			needsAuthorize = false;
		} else if ("ShortMessage".equals(platformName)
				|| "Email".equals(platformName)) {
			needsAuthorize = false;
		} else if ("GooglePlus".equals(platformName)) {
			needsAuthorize = false;
		} else if ("Pinterest".equals(platformName)) {
			needsAuthorize = false;
		} else if ("Yixin".equals(platformName)) {
			needsAuthorize = false;
		} else if ("YixinMoments".equals(platformName)) {
			needsAuthorize = false;
		} else if ("Line".equals(platformName)) {
			needsAuthorize = false;
		} else if ("KakaoStory".equals(platformName)) {
			needsAuthorize = false;
		} else if ("KakaoTalk".equals(platformName)) {
			needsAuthorize = false;
		}
		return needsAuthorize;
	}
	public int execute(Context context) {
		// Initializes ShareSDK before any platform is looked up.
		ShareSDK.initSDK(context);

		switch(shareType){
		case 1:
			sharePlatform(context, Wechat.NAME, false,
					imagePath, title);
			break;
		case 2:
			sharePlatform(context, QZone.NAME, true,
					imagePath, title);
			break;
		case 3:
			sharePlatform(context, SinaWeibo.NAME, true,
					imagePath, title);
			break;
		case 4:
			sharePlatform(context, QQ.NAME, true,
					imagePath, title);
			break;
		case 5:
			sharePlatform(context, WechatMoments.NAME, false,
					imagePath, title);
			break;
		}

		return 0;

	}
}
