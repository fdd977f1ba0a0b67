/*
 * Drives the profile screen under Robolectric against the stub backend. Each test stores a
 * signed-in user and reaches the screen by clicking the user center's entry. It then edits the
 * nickname, gender or avatar through the views. Finally it checks the toast, the locally saved
 * User and the profile the backend holds. Backend.failNext makes the next call of a named action
 * fail, so the tests can check that a refused change leaves both copies as they were.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.StateFlags;
import com.nordarex.ips.mobile.assistant.model.User;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The profile screen, started from the user center's "user info" entry. User 10002 is 阿杰, male. */
@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Brings up the stub backend that both the screen's requests and TestSupport.profile go
		// to.
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// The avatar test waits for this static flag to turn true. Resetting it here keeps a true
		// value left by an earlier test from ending that wait at once.
		StateFlags.enabled = false;
		// Saves the user the screen reads on start. Gender 1 is the value the man button shows as
		// checked, and the women button later stores 0.
		User user = User.getInstance(context);
		user.setId("10002");
		user.setToken("tok-10002");
		user.setNickName("阿杰");
		user.setGender(1);
		user.save(context);
	}

	/**
	 * Goes through the user center in tab mode, clicks its user-info entry and launches the intent
	 * that click started. The profile screen therefore gets exactly the extras the user center
	 * gives it.
	 */
	private UserInforActivity open() throws Exception {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("is_tab_mode", true);
		UserCenterActivity center = TestSupport.launch(UserCenterActivity.class, intent).get();
		center.findViewById(R.id.user_info_action).performClick();
		return TestSupport.launch(UserInforActivity.class, TestSupport.nextStarted(center)).get();
	}

	/**
	 * Clicks the edit button, replaces the nickname text and fires the keyboard's Done action.
	 * That action is the step these tests use to submit the name.
	 */
	private static void saveNickname(UserInforActivity activity, String nickname) {
		activity.findViewById(R.id.editUserName).performClick();
		EditText edit = (EditText) activity.findViewById(R.id.userNickName);
		edit.setText(nickname);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void showsTheProfileAndSavesANewNickname() throws Exception {
		UserInforActivity activity = open();
		assertEquals("阿杰", ((EditText) activity.findViewById(R.id.userNickName)).getText().toString());
		// The second name field shows the user id, 10002, not a nickname.
		assertEquals("10002", ((TextView) activity.findViewById(R.id.userNickName_1)).getText().toString());
		assertTrue(((RadioButton) activity.findViewById(R.id.man)).isChecked());

		saveNickname(activity, "鱼丸");
		waitForToast(context.getString(R.string.update_success));
		// A save counts only if the new name is in both the local User and the backend's stored
		// profile.
		assertEquals("鱼丸", User.getInstance(context).getNickname());
		assertEquals("鱼丸", TestSupport.profile("10002").getString("nick_name"));
	}

	@Test
	public void anEmptyUnchangedOrRefusedNicknameIsNotSaved() throws Exception {
		UserInforActivity activity = open();
		// An empty name and then the unchanged name are each answered with a toast at once. No
		// request is sent, so the latest toast is read without waiting.
		saveNickname(activity, "");
		assertEquals(context.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());
		saveNickname(activity, "阿杰");
		assertEquals(context.getString(R.string.nickname_not_changed), ShadowToast.getTextOfLatestToast());
		// Only this third attempt reaches the server. The injected failure must leave the server's
		// name unchanged.
		Backend.get().failNext("modify_user_info");
		saveNickname(activity, "鱼丸");
		waitForToast(context.getString(R.string.network_error));
		assertEquals("阿杰", TestSupport.profile("10002").getString("nick_name"));
	}

	@Test
	public void genderChangesAreSentAndTheSameGenderIsNot() throws Exception {
		UserInforActivity activity = open();
		// The man button is already checked, so clicking it gives the not-changed toast instead of
		// a request.
		activity.findViewById(R.id.man).performClick();
		assertEquals(context.getString(R.string.gender_not_changed), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.women).performClick();
		waitForToast(context.getString(R.string.update_success));
		assertEquals(0, User.getInstance(context).getGender());
		assertEquals(0, TestSupport.profile("10002").getInt("gender"));

		// After a failed switch back to man, the local gender must still read 0.
		Backend.get().failNext("modify_user_sex");
		activity.findViewById(R.id.man).performClick();
		waitForToast(context.getString(R.string.network_error));
		assertEquals(0, User.getInstance(context).getGender());
	}

	@Test
	public void aCameraPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
		// Taking a photo first checks that external storage is mounted. Here it is mounted; the
		// last test removes it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInforActivity activity = open();
		activity.findViewById(R.id.headPortrait).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.paiZhao).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// Writes a 480 by 640 JPEG at the path the screen put in EXTRA_OUTPUT, then reports
		// RESULT_OK, as a camera app would.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		TestSupport.jpeg(new File(output.getPath()), 480, 640);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		TestSupport.crop(activity);
		// The upload finishing is seen through StateFlags.enabled turning true, which setUp
		// cleared.
		TestSupport.waitUntil("the uploaded avatar", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StateFlags.enabled;
			}
		});
		String avatar = User.getInstance(context).getAvatarUrl();
		assertTrue(avatar, avatar.startsWith("http"));
		assertEquals(avatar, TestSupport.profile("10002").getString("avatar_url"));
		// The photo-source dialog must be dismissed once the avatar is uploaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutAnSdCardTheCameraIsNotOpened() throws Exception {
		// With storage removed, the camera option shows a toast and starts no capture intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UserInforActivity activity = open();
		activity.findViewById(R.id.headPortrait).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.paiZhao).performClick();
		assertEquals("sd卡不可用", ShadowToast.getTextOfLatestToast());
		// the last screen started is still this one, from the user center
		assertEquals(UserInforActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
