package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Chains reward popups: each dismissal shows the next queued entry, and after the last entry it
 * clears the list and resets RewardPopup's index and showing flag.
 */
final class QueueDismissListener implements DialogInterface.OnDismissListener {
	
	final List list;
	final Context context;

	QueueDismissListener(List list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// show the next queued reward, or reset the queue when all were shown
		if(list.size()-1 > RewardPopup.queueIndex){
			// With three entries, dismissing index 0 shows index 1 and dismissing index 1 shows
			// index 2. At index 2 the test 2 > 2 fails, so the queue resets.
			RewardPopup.queueIndex++;
			
			RewardPopup.show(context, list);
		}else{
			list.clear();
			RewardPopup.queueIndex = 0;
			
			RewardPopup.showing = false;
		}
	}
}
