/*
 * Maps an integer login type to a ready login object. Types 0, 1 and 3 give a PlatformLogin for
 * Sina Weibo, QZone or WeChat. Type 2 gives a PhoneLogin whose number and code must still be set,
 * and any other value returns null.
 */
package com.nordarex.ips.mobile.assistant.login;

import android.app.Activity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class LoginFactory {
	public static BaseLogin createLogin(Activity activity, int loginType){
		//登录
		BaseLogin login = new PlatformLogin(activity);
		if(loginType == 0){
			//新浪微博		 
			((PlatformLogin)login).setPlatformName(SinaWeibo.NAME);
		}else if(1 == loginType){
			//QQ
			((PlatformLogin)login).setPlatformName(QZone.NAME);
		}else if(3 == loginType){
			//微信
			((PlatformLogin)login).setPlatformName(Wechat.NAME);
		}else if (2 == loginType) {
			// 手机验证码
			login = new PhoneLogin(activity);
		}else {
			login = null;
		}
		
		return login;	
		
	}
}
