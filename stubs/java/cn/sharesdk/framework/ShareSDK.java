// Stand-in for ShareSDK's entry class (not rebuilt): keeps the context and one Platform object per name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static Context appContext;
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		if (appContext == null) {
			// Platforms made before there was a context could not load their saved accounts.
			platforms.clear();
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Releases the platform objects; accounts stay saved. */
	public static void stopSDK(Context context) {
		platforms.clear();
	}

	public static Platform getPlatform(Context context, String name) {
		initSDK(context);
		return getPlatform(name);
	}

	/** The platform of that name, or null for a name this stand-in does not know. */
	public static Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(appContext);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(appContext);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(appContext);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(appContext);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(appContext);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
