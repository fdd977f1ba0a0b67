/*
 * On click, passes GuideView's actionFlag, read at click time, to its enterListener, if one is
 * set.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
	final GuideView guideView;

	GuideClickListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		if (guideView.enterListener != null) {
			guideView.enterListener.onToggle(guideView.actionFlag);
		}
	}
}
