/*
 * Opens TaskDetailActivity with a task code and score, as the task list does, and checks which
 * explanation layout it shows and how a share task is paid. setUp stops the ShareSDK and clears
 * the activity's static sharing flag before each test. The share test follows two taps on the SMS
 * entry. The first tap only triggers a sign-in prompt; the second completes the share, and the
 * backend credits the task.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import stubserver.Backend;

/** A task's explanation, started as MyTaskActivity.openTaskDetail starts it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		ShareSDK.stopSDK(null);
		// sharing is static and outlives a single activity, so it is cleared before each test.
		TaskDetailActivity.sharing = false;
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	private TaskDetailActivity open(int code, String score) {
		Intent intent = new Intent(context, TaskDetailActivity.class);
		intent.putExtra("extra_code", code);
		intent.putExtra("extra_score", score);
		return TestSupport.launch(TaskDetailActivity.class, intent).get();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void theCodeChoosesTheExplanation() throws Exception {
		// Code 6 selects the ad explanation, so only ad_layout is visible, and the score extra "3"
		// is shown with a plus sign as "+3".
		TaskDetailActivity activity = open(6, "3");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.activate_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.invite_layout).getVisibility());
		assertEquals("欣赏广告", text(activity.findViewById(R.id.titleBar).findViewById(R.id.title_text)));
		assertEquals(context.getString(R.string.tip__ad), text(activity.findViewById(R.id.tip_txt)));
		assertEquals("+3", text(activity.findViewById(R.id.score_txt)));
	}

	@Test
	public void aShareThatNeedsASignInAsksForASecondTapThenEarnsTheTask() throws Exception {
		TaskDetailActivity activity = open(3, "20");
		activity.findViewById(R.id.action_button).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The SMS entry shares through Sina Weibo, which signs in first.
		chooser.findViewById(R.id.btn_share_way_sms).performClick();
		TestSupport.waitUntil("the sign-in prompt", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "请再次点击分享".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the first tap the score must still be 320: the sign-in prompt alone earns nothing.
		assertEquals(320, Backend.get().score("10001"));

		chooser.findViewById(R.id.btn_share_way_sms).performClick();
		TestSupport.waitUntil("the invite task paid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The second tap pays 20 points, the score passed as extra_score, taking 320 to
				// 340.
				return Backend.get().score("10001") == 340;
			}
		});
		assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}
}
