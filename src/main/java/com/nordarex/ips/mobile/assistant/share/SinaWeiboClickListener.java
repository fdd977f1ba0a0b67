/*
 * Click handler for the Weibo button in the share sheet. It dismisses the shared dialog and shares
 * the captured title, text and image with share type 3, which ShareHelper sends to Sina Weibo as
 * plain text with the link appended.
 */
package com.nordarex.ips.mobile.assistant.share;

import android.content.Context;
import android.view.View;

final class SinaWeiboClickListener implements View.OnClickListener {
	final Context context;
	final String title;
	final String text;
	final String imagePath;

	SinaWeiboClickListener(Context context, String title,
			String text, String imagePath) {
		this.context = context;
		this.title = title;
		this.text = text;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.dialog.dismiss();
		ShareHelper.share(context, 3, title, text, imagePath);
	}
}
