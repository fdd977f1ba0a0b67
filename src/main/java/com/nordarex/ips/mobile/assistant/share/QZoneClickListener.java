/*
 * Click handler for the QQ button in the share sheet. It dismisses the shared dialog, then shares
 * the captured title, text and image with share type 2, which ShareHelper sends to QZone as a
 * titled link.
 */
package com.nordarex.ips.mobile.assistant.share;

import android.content.Context;
import android.view.View;

final class QZoneClickListener implements View.OnClickListener {
				final Context context;
				final String title;
				final String text;
				final String imagePath;

				QZoneClickListener(Context context, String title,
						String text, String imagePath) {
					this.context = context;
					this.title = title;
					this.text = text;
					this.imagePath = imagePath;
				}

				@Override
				public void onClick(View v) {
					ShareHelper.dialog.dismiss();
					ShareHelper.share(context, 2, title, text, imagePath);
				}
			}
