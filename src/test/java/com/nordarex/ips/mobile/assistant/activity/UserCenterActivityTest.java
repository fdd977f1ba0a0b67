/*
 * Runs UserCenterActivity in tab mode against the stub backend and checks its header, nickname
 * editing, avatar upload, logout and the entries it opens. The local signIn helper saves a User
 * with login type 0 directly, while visitors are saved with type 10. open keeps the
 * ActivityController so a test can later pause and resume the screen. Replies arrive
 * asynchronously, so most checks poll with TestSupport.waitUntil or waitForToast. Backend.failNext
 * forces the next named call to fail for the refusal paths.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.StateFlags;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.RewardPopup;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The home screen's "me" tab, started as HomeActivityE starts it. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private Context context;
	private ActivityController<UserCenterActivity> controller;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes the session user into local storage only, so the header reflects exactly these
	 * values; the token is derived from the id, "tok-10001" for "10001".
	 */
	private void signIn(String id, String nick, int score) {
		User user = User.getInstance(context);
		user.setId(id);
		user.setToken("tok-" + id);
		user.setLoginType(0);
		user.setNickName(nick);
		user.setScore(score);
		user.save(context);
	}

	/**
	 * is_tab_mode true matches how the home screen hosts this tab, and it also makes back ask for
	 * a second press.
	 */
	private UserCenterActivity open() {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("is_tab_mode", true);
		controller = TestSupport.launch(UserCenterActivity.class, intent);
		return controller.get();
	}

	/** The screen as the app has it, noting which replies it has handled. */
	public static class Recording extends UserCenterActivity {
		/**
		 * volatile because the flag is written in the reply handler and read by the polling check,
		 * which may run on another thread; only replies with flag 4 set it, which the badge test
		 * treats as the comments reply.
		 */
		volatile boolean commentsHandled;

		@Override
		public void onResponse(String result, int flag, ApiRequest request) {
			// super runs first so the screen has fully handled the reply before the test is told
			// it arrived.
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
		// The points line is built from the saved score, 320 here, followed by fixed text.
		assertEquals("320积分 更多奖品等你拿", ((TextView) activity.findViewById(R.id.user_points)).getText().toString());
		assertEquals(context.getString(R.string.action_logout), ((Button) activity.findViewById(R.id.logout)).getText().toString());
	}

	@Test
	public void aVisitorLogsInFromTheLoginChoiceAndComesBackSignedIn() throws Exception {
		User user = User.getInstance(context);
		user.setId("10002");
		user.setLoginType(10);
		user.save(context);
		UserCenterActivity activity = open();

		Button button = (Button) activity.findViewById(R.id.logout);
		// For a visitor the logout button reads as a login button and opens AllLogin instead of
		// the logout dialog.
		assertEquals(context.getString(R.string.user_center_login), button.getText().toString());
		button.performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(AllLogin.class.getName(), next.getComponent().getClassName());

		final AllLogin login = TestSupport.launch(AllLogin.class, next).get();
		login.findViewById(R.id.qq_login).performClick();
		TestSupport.waitUntil("the login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// The header is checked only after pausing and resuming, so the screen must pick up the
		// user AllLogin saved when it resumes.
		controller.pause().resume();
		assertEquals(context.getString(R.string.action_logout), button.getText().toString());
		assertEquals(User.getInstance(context).getNickName(), ((EditText) activity.findViewById(R.id.nickname)).getText().toString());
		assertFalse(User.getInstance(context).getNickName().isEmpty());
		// The reward popup is tracked by a static flag and appears once the comments reply
		// arrives, so it is polled last.
		TestSupport.waitUntil("the login's reward popup, shown when the comments reply arrives", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RewardPopup.showing;
			}
		});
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
		// A my_message time of now in the common preferences marks every comment as read, so the
		// badge must stay hidden.
		context.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
				.putLong("my_message", System.currentTimeMillis()).commit();
		Intent intent = new Intent(context, Recording.class);
		intent.putExtra("is_tab_mode", true);
		final Recording activity = TestSupport.launch(Recording.class, intent).get();

		// Waiting for the comments reply matters: asserting before the reply is handled would not
		// show that the reply leaves the badge hidden.
		TestSupport.waitUntil("the comments reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.commentsHandled;
			}
		});
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.comment_point).getVisibility());
	}

	private void editNickname(UserCenterActivity activity, String nickname) {
		// The icon click makes the nickname field editable; the DONE editor action is what submits
		// the new name.
		activity.findViewById(R.id.edit_nickname_icon).performClick();
		EditText edit = (EditText) activity.findViewById(R.id.nickname);
		edit.setText(nickname);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void aNewNicknameIsSavedOnTheServer() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();

		editNickname(activity, "鱼丸");
		// The name must change both in the local user and in the backend profile.
		waitForToast(context.getString(R.string.action_done));
		assertEquals("鱼丸", User.getInstance(context).getNickName());
		assertEquals("鱼丸", TestSupport.profile("10001").getString("nick_name"));
	}

	@Test
	public void anEmptyUnchangedOrRefusedNicknameIsNotSaved() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();

		// Empty and unchanged names are rejected locally with an immediate toast; only the third
		// attempt reaches the server, where failNext makes modify_user_info fail and both copies
		// keep the old name.
		editNickname(activity, "");
		assertEquals(context.getString(R.string.nickname_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		editNickname(activity, "小鱼");
		assertEquals(context.getString(R.string.nickname_not_changed), ShadowToast.getTextOfLatestToast());
		Backend.get().failNext("modify_user_info");
		editNickname(activity, "鱼丸");
		waitForToast(context.getString(R.string.operate_fail));
		assertEquals("小鱼", User.getInstance(context).getNickName());
		assertEquals("小鱼", TestSupport.profile("10001").getString("nick_name"));
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();
		activity.findViewById(R.id.user_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openpicture).performClick();
		// Choosing openpicture in the avatar dialog starts a gallery pick for a result; the test
		// answers it with a 640 by 480 JPEG file.
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

		File picked = TestSupport.jpeg(new File(context.getCacheDir(), "picked.jpg"), 640, 480);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// TestSupport.crop finishes the crop step; StateFlags.enabled turning true is awaited as
		// the sign that the upload finished.
		TestSupport.crop(activity);
		TestSupport.waitUntil("the uploaded avatar", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StateFlags.enabled;
			}
		});
		String avatar = User.getInstance(context).getAvatar();
		// The avatar becomes an http URL that matches the backend profile, the dialog is closed,
		// and the shown bitmap is 200 wide, the cropped size rather than 640.
		assertTrue(avatar, avatar.startsWith("http"));
		assertEquals(avatar, TestSupport.profile("10001").getString("avatar_url"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ImageView shown = (ImageView) activity.findViewById(R.id.user_avatar);
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void logoutAfterConfirmingMakesTheDeviceANewVisitor() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();
		activity.findViewById(R.id.logout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming dismisses the dialog at once; the switch to a new visitor then happens on the
		// server reply.
		dialog.findViewById(R.id.logout_dialog_confirm).performClick();
		assertFalse(dialog.isShowing());

		final Button button = (Button) activity.findViewById(R.id.logout);
		TestSupport.waitUntil("the visitor", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return button.getText().toString().equals(context.getString(R.string.user_center_login));
			}
		});
		User user = User.getInstance(context);
		assertEquals(10, user.getLoginType());
		// A new visitor has type 10, an id other than 10001 that the backend knows (err_code 0),
		// and an empty nickname.
		assertFalse("10001".equals(user.getId()));
		assertEquals(0, TestSupport.profile(user.getId()).getInt("err_code"));
		assertEquals("", ((EditText) activity.findViewById(R.id.nickname)).getText().toString());
	}

	@Test
	public void logoutCancelledOfflineOrRefusedKeepsTheUser() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();
		activity.findViewById(R.id.logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen report no internet access after confirming.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_confirm).performClick();
		assertEquals(context.getString(R.string.no_internet_access), ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With WiFi back, only the next create_visitor call fails, and the user must remain 10001
		// with login type 0.
		Backend.get().failNext("create_visitor");
		activity.findViewById(R.id.logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_confirm).performClick();
		waitForToast(context.getString(R.string.operate_fail));
		assertEquals("10001", User.getInstance(context).getId());
		assertEquals(0, User.getInstance(context).getLoginType());
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();
		// entries and screens are parallel arrays: the click on entries[i] must start screens[i].
		int[] entries = { R.id.user_info_action, R.id.my_words_action, R.id.collect_action, R.id.message_action,
				R.id.score_action, R.id.coupon_action };
		Class<?>[] screens = { UserInforActivity.class, UserMyWordsAct.class, UserCollectActivity.class,
				UserMessageActivity.class, ScoreMallActivity.class, CouponActivity.class };
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
		}
	}

	@Test
	public void backInTabModeAsksForASecondPress() throws Exception {
		signIn("10001", "小鱼", 320);
		UserCenterActivity activity = open();

		// In tab mode the first back press only toasts and keeps the screen; the second finishes
		// it.
		activity.onBackPressed();
		assertEquals("请再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
