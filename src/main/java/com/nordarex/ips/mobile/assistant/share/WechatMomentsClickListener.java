/*
 * Click handler for the Moments button in the share sheet. It dismisses the shared dialog and
 * shares the captured title, text and image with share type 5, which ShareHelper sends to WeChat
 * Moments as a web page with link text.
 */
package com.nordarex.ips.mobile.assistant.share;

import android.content.Context;
import android.view.View;

final class WechatMomentsClickListener implements View.OnClickListener {
	final Context context;
	final String title;
	final String text;
	final String imagePath;

	WechatMomentsClickListener(Context context, String title,
			String text, String imagePath) {
		this.context = context;
		this.title = title;
		this.text = text;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.dialog.dismiss();
		ShareHelper.share(context, 5, title, text, imagePath);
	}
}
