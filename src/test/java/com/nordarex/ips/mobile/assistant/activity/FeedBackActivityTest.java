/*
 * Robolectric tests that reach the feedback screen the way a user does, through the more tab's
 * feedback entry, and check the toast each submission gets. Every test starts the stub server and
 * signs user 10001 in before opening the screen.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback, started from the "more" tab's feedback entry. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	/**
	 * Clicking the entry only records the Intent the more screen starts. nextStarted takes that
	 * Intent, and the second launch builds the feedback screen from it, so the test drives the
	 * real Intent the more screen produced.
	 */
	private FeedBackActivity open() throws Exception {
		Intent intent = new Intent(context, MoreActivity.class);
		intent.putExtra("is_tab_mode", true);
		MoreActivity more = TestSupport.launch(MoreActivity.class, intent).get();
		more.findViewById(R.id.layout_feedback).performClick();
		return TestSupport.launch(FeedBackActivity.class, TestSupport.nextStarted(more)).get();
	}

	private static void submit(FeedBackActivity activity, String text) throws Exception {
		// The toast record is cleared first, so the latest toast read after the click can only
		// come from this submission.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.et_home_feedback_input)).setText(text);
		activity.findViewById(R.id.my_feedback_ok).performClick();
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		FeedBackActivity activity = open();
		submit(activity, "希望增加停车场导航");
		waitForToast("反馈成功");
	}

	@Test
	public void emptyOrSensitiveFeedbackIsRefusedAndCloseLeaves() throws Exception {
		FeedBackActivity activity = open();
		submit(activity, "");
		// The empty-input toast is read at once without waiting, so it must be raised during the
		// click itself. The sensitive-word refusal is awaited instead.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		submit(activity, "这里有人代开发票");
		waitForToast("敏感词汇");

		// Clicking left_container must finish the screen.
		activity.findViewById(R.id.left_container).performClick();
		assertTrue(activity.isFinishing());
	}
}
