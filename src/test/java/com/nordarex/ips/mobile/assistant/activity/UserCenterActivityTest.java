package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's "me" tab, started as HomeActivityE starts it. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	private void signIn(String id, String nick, int score) {
		User user = User.getInstance(context);
		user.setId(id);
		user.setToken("tok-" + id);
		user.setLoginType(0);
		user.setNickName(nick);
		user.setScore(score);
		user.save(context);
	}

	private UserCenterActivity open() {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("is_tab_mode", true);
		return TestSupport.launch(UserCenterActivity.class, intent).get();
	}

	/** The screen as the app has it, noting which replies it has handled. */
	public static class Recording extends UserCenterActivity {
		volatile boolean commentsHandled;

		@Override
		public void onResponse(String result, int flag, ApiRequest request) {
			super.onResponse(result, flag, request);
			if (flag == 4) {
				commentsHandled = true;
			}
		}
	}

	@Test
	public void headerShowsTheSessionUser() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();

		assertEquals("小鱼", ((EditText) activity.findViewById(R.id.nickname)).getText().toString());
		assertEquals("320积分 更多奖品等你拿", ((TextView) activity.findViewById(R.id.user_points)).getText().toString());
		assertEquals(context.getString(R.string.action_logout), ((Button) activity.findViewById(R.id.logout)).getText().toString());
	}

	@Test
	public void aVisitorIsOfferedLogin() throws Exception {
		User user = User.getInstance(context);
		user.setId("10002");
		user.setLoginType(10);
		user.save(context);
		UserCenterActivity activity = open();

		Button button = (Button) activity.findViewById(R.id.logout);
		assertEquals(context.getString(R.string.user_center_login), button.getText().toString());
		button.performClick();
		assertEquals(AllLogin.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void newCommentsBadgeShowsWhenCommentsAboutMeAreUnread() throws Exception {
		signIn("10001", "小鱼", 320);
		final UserCenterActivity activity = open();

		TestSupport.waitUntil("the new-comments badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.comment_point).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void newCommentsBadgeStaysHiddenWhenAllCommentsWereRead() throws Exception {
		signIn("10001", "小鱼", 320);
		context.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
				.putLong("my_message", System.currentTimeMillis()).commit();
		Intent intent = new Intent(context, Recording.class);
		intent.putExtra("is_tab_mode", true);
		final Recording activity = TestSupport.launch(Recording.class, intent).get();

		TestSupport.waitUntil("the comments reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.commentsHandled;
			}
		});
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.comment_point).getVisibility());
	}

	@Test
	public void backInTabModeAsksForASecondPress() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();

		activity.onBackPressed();
		assertEquals("请再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
