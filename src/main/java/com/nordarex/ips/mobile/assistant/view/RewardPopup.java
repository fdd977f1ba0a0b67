/*
 * Shows queued reward entries one at a time in a dialog with an amount and a description, closing
 * each one after three seconds. The dialog, timer, queue index and showing flag are static and
 * shared. QueueDismissListener advances the index and calls show again, and DismissTimerTask calls
 * dismissDialog.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.PopItem;
import com.nordarex.ips.mobile.assistant.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RewardPopup {

	/**
	 * Latest dialog created by show; dismissDialog needs show to have run first.
	 */
	private static Dialog dialog = null;
	
	public static Timer dismissTimer;
	public static List rewardQueue = new ArrayList();
	public static boolean showing = false;
	static int queueIndex = 0;
	
	public static void dismissDialog(){
		dialog.dismiss();
	}
	
	public static void show(Context c, List entities){
		// A null context or an empty list leaves every field unchanged.
		if (entities == null || entities.size() == 0 || c == null) {
			return;
		}

		dialog = new Dialog(c, R.style.RewardPopup);
		dialog.setContentView(R.layout.popup_reward);
		
		Window dialogWindow = dialog.getWindow(); /* 获取Window对象 */
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); /* 获取对话框当前的参数值 */
		/* 可以同lp.x与lp.y调整坐标 */
		lp.gravity = Gravity.RIGHT;

		dialog.setCanceledOnTouchOutside(true);
		
		TextView numberView = (TextView) dialog
				.findViewById(R.id.popup_reward_number);
		
		TextView descView = (TextView) dialog.findViewById(R.id.popup_reward_desc);
		// queueIndex must be below the list size, and every entry must be a PopItem.
		numberView.setText("+"+((PopItem) entities.get(queueIndex)).getAdding());
		descView.setText(((PopItem) entities.get(queueIndex)).getDescription());
		
		// The context is cast to Activity, so callers must pass an Activity. A finishing Activity
		// gets no dialog.
		if(c!=null&&!((Activity) c).isFinishing()){
			dialog.show();
			showing = true;
		}
		// the whole queue is credited to the score when its first entry is shown
		if(queueIndex == 0){
			// For example, entries adding 5 and 10 raise the stored score by 15 at once, before
			// the second entry appears.
			for(PopItem item:(List<PopItem>)entities){
				User.getInstance(c).setScore(User.getInstance(c).getScore()+item.getAdding());
			}
		}
		
		// A dialog that was never shown is never dismissed, so the queue is reset here instead.
		if(!dialog.isShowing()){
			showing = false;
			queueIndex = 0;
			rewardQueue.clear();
			return;
		}
		
		// Cancels any earlier timer, so only one auto-dismiss is pending.
		if(dismissTimer!=null){
			dismissTimer.cancel();
		}
		dismissTimer = new Timer();
		dismissTimer.schedule(new DismissTimerTask(), 3000);
		
		// Attached only after show; closing by timer or outside touch advances the queue.
		dialog.setOnDismissListener(new QueueDismissListener(entities, c));
	}
}
