/*
 * Exercises the "more" tab activity under Robolectric, one behaviour per test. Each test first
 * sets up what the screen reads: files in the image loader's disk cache, a saved push flag, a
 * signed-in user, a forced version code or a mounted SD card. It then opens a fresh instance in
 * tab mode through open() and clicks its views. Background work is awaited either by advancing the
 * main looper's virtual clock or by TestSupport's polling helpers. Results are read from view
 * state, toasts, the latest dialog, the next started intent and the stub backend's records.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.UISwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Backend;

/** The home screen's "more" tab, started as HomeActivityE starts it. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * Robolectric's application context, used for intents, resources, shared preferences and the
	 * package manager.
	 */
	private Context context;
	/**
	 * Directory of the shared ImageLoader's disk cache; tests write sized files here and expect
	 * the screen to report and clear them.
	 */
	private File cacheDir;

	@Before
	public void setUp() throws Exception {
		// Runs before anything else so the backend that Backend.get() inspects is set up before an
		// activity is launched.
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
		// Created first because listFiles returns null for a missing directory, and cacheFile
		// needs the directory to exist.
		cacheDir.mkdirs();
		// Empties the cache left by earlier tests so each test's expected size counts only its own
		// files.
		File[] old = cacheDir.listFiles();
		if (old != null) {
			for (File file : old) {
				file.delete();
			}
		}
	}

	/**
	 * Stores id, token and login type 0 on the User singleton and saves it, so activities opened
	 * afterwards see that user; account 10001 with its token is accepted by the backend, while
	 * 99999 with "none" is refused.
	 */
	private void signIn(String id, String token) {
		User user = User.getInstance(context);
		user.setId(id);
		user.setToken(token);
		user.setLoginType(0);
		user.save(context);
	}

	/**
	 * Each call launches a new instance, so a second call shows what the activity reads back from
	 * storage rather than what an earlier instance displayed.
	 */
	private MoreActivity open() {
		Intent intent = new Intent(context, MoreActivity.class);
		intent.putExtra("is_tab_mode", true);
		return TestSupport.launch(MoreActivity.class, intent).get();
	}

	/**
	 * Writes exactly `bytes` zero bytes under `name`, so the cache's total size is known; one
	 * 3000-byte file is what the size tests expect to see reported.
	 */
	private void cacheFile(String name, int bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(cacheDir, name));
		out.write(new byte[bytes]);
		out.close();
	}

	@Test
	public void opensWithTheImageCacheSizeAndTheSavedPushSetting() throws Exception {
		cacheFile("a", 3000);
		// Committed synchronously before the launch so the activity reads false when it starts.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("push_enabled", false).commit();
		MoreActivity activity = open();

		// The expected text is built with the same Formatter call for 3000 bytes rather than a
		// literal, so the platform's unit text and rounding don't break the check.
		assertEquals(Formatter.formatFileSize(context, 3000),
				((TextView) activity.findViewById(R.id.cache_size)).getText().toString());
		assertFalse(((UISwitchButton) activity.findViewById(R.id.layout_icon_notice)).isChecked());
	}

	@Test
	public void clearingTheCacheEmptiesTheLoadersDiskCache() throws Exception {
		cacheFile("a", 3000);
		MoreActivity activity = open();

		activity.findViewById(R.id.layout_icon_cache).performClick();
		// Advances the main looper three virtual seconds so any delayed or posted work started by
		// the click runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// The label, the latest toast and the directory are all checked, so a clear that only
		// resets the label would fail the last assertion.
		assertEquals("0.00 B", ((TextView) activity.findViewById(R.id.cache_size)).getText().toString());
		assertEquals(context.getString(R.string.no_cache_to_clear), ShadowToast.getTextOfLatestToast());
		assertEquals(0, cacheDir.listFiles().length);
	}

	@Test
	public void pushTurnedOffIsSentToTheServerAndStaysOffOnReopening() throws Exception {
		signIn("10001", "tok-10001");
		MoreActivity activity = open();
		UISwitchButton pushSwitch = (UISwitchButton) activity.findViewById(R.id.layout_icon_notice);
		// No push_enabled was saved in this test, so the switch opens checked.
		assertTrue(pushSwitch.isChecked());

		pushSwitch.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// The toast shows that the server round trip finished before the switch state is checked.
		waitForToast("设置成功");
		assertFalse(pushSwitch.isChecked());
		// A new instance must also read off, which proves the setting was stored and not only
		// shown on the switch.
		assertFalse(((UISwitchButton) open().findViewById(R.id.layout_icon_notice)).isChecked());
	}

	@Test
	public void aRefusedPushSettingTurnsTheSwitchBack() throws Exception {
		// This account's request is refused, so the activity has to turn the switch back on by
		// itself after the failure toast.
		signIn("99999", "none");
		MoreActivity activity = open();
		UISwitchButton pushSwitch = (UISwitchButton) activity.findViewById(R.id.layout_icon_notice);

		pushSwitch.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		waitForToast("设置失败");
		assertTrue(pushSwitch.isChecked());
	}

	/** The installed app's version code, as the package manager reports it. */
	private void installedVersion(int code) {
		// Overwrites the version code in the package info that the shadow package manager returns,
		// so the update check sees it. Tests use 0 for a forced update and 2 for up to date, and
		// leave it unset for the optional update.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = code;
	}

	private static void mountSdCard() {
		// The storage state is set to mounted and the directory created, so a download has
		// somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	/** Waits for the downloaded update to be handed to the installer, and returns the file. */
	private File waitForInstall(final MoreActivity activity) throws Exception {
		// The install intent must carry the package-archive MIME type, and the path of its data
		// URI is the downloaded file.
		Intent install = TestSupport.nextStarted(activity);
		assertEquals("application/vnd.android.package-archive", install.getType());
		return new File(install.getData().getPath());
	}

	private static byte[] servedApk() throws Exception {
		// Reads the file the stub server serves, relative to the working directory, so the
		// downloaded copy can be compared byte for byte.
		return Files.readAllBytes(Paths.get("stubs/server/files/app/assistant-1.1.apk"));
	}

	@Test
	public void anOptionalUpdateListsItsChangesAndDownloadsWhenAccepted() throws Exception {
		mountSdCard();
		MoreActivity activity = open();
		activity.findViewById(R.id.layout_icon_update).performClick();
		// Polls for a dialog holding the layout_text container, so an earlier or unrelated dialog
		// doesn't satisfy the wait.
		TestSupport.waitUntil("the update dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.findViewById(R.id.layout_text) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout lines = (LinearLayout) dialog.findViewById(R.id.layout_text);
		// Each change is its own TextView child with a 1-based number prefix; the served update
		// lists three.
		assertEquals("1:新增室内全景", ((TextView) lines.getChildAt(0)).getText().toString());
		assertEquals(3, lines.getChildCount());

		// Accepting must dismiss the question dialog at once, before the download is awaited.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		File apk = waitForInstall(activity);
		assertEquals("assistant-1.1.apk", apk.getName());
		// kept in the app's own folder, not the SD card's shared top folder
		assertEquals(context.getExternalFilesDir(null).getAbsoluteFile(), apk.getParentFile());
		assertArrayEquals(servedApk(), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aForcedUpdateDownloadsAtOnceAndCannotBeCancelled() throws Exception {
		mountSdCard();
		// With version 0 no question is asked: the download starts straight after the click, and
		// the dialog left showing cannot be cancelled.
		installedVersion(0);
		MoreActivity activity = open();
		activity.findViewById(R.id.layout_icon_update).performClick();
		File apk = waitForInstall(activity);
		assertArrayEquals(servedApk(), Files.readAllBytes(apk.toPath()));
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void anUpToDateOrBusyCheckSaysTheVersionIsTheLatest() throws Exception {
		installedVersion(2);
		MoreActivity activity = open();
		activity.findViewById(R.id.layout_icon_update).performClick();
		waitForToast(context.getString(R.string.new_version));

		// Version 1 would otherwise be offered the update, so this half proves that a failed check
		// also ends in the latest-version toast.
		installedVersion(1);
		// Clearing the toast record keeps the second wait from matching the toast shown by the
		// first click.
		ShadowToast.reset();
		// Only the next check_update request fails; later requests are served normally.
		Backend.get().failNext("check_update");
		activity.findViewById(R.id.layout_icon_update).performClick();
		waitForToast(context.getString(R.string.new_version));
	}

	@Test
	public void aboutAndFeedbackOpenTheirScreens() throws Exception {
		MoreActivity activity = open();

		activity.findViewById(R.id.layout_icon_about).performClick();
		Intent about = TestSupport.nextStarted(activity);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The About screen is launched from the captured intent so that its back button can be
		// checked to finish it.
		AboutActivity aboutScreen = TestSupport.launch(AboutActivity.class, about).get();
		aboutScreen.findViewById(R.id.title_back).performClick();
		assertTrue(aboutScreen.isFinishing());
		activity.findViewById(R.id.layout_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void sharingTheAppPaysTheInviteTaskWithAPopupAndCancelClosesTheSheet() throws Exception {
		signIn("10001", "tok-10001");
		ShareSDK.stopSDK(null);
		MoreActivity activity = open();
		// The score is read before either share, so the exact +20 awaited later also proves the
		// cancelled attempt paid nothing.
		int before = Backend.get().score("10001");
		activity.findViewById(R.id.layout_share).performClick();
		// The first click opens the share sheet, and its cancel item must close it without
		// sharing.
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_rl_quxiao).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.findViewById(R.id.layout_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_rl_weixin).performClick();
		TestSupport.waitUntil("the invite task paid", () -> Backend.get().score("10001") == before + 20);
		TestSupport.waitUntil("the reward popup", () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.popup_reward_number) != null);
		// The popup number matches the 20 points the backend added, and the success toast is shown
		// alongside it.
		assertEquals("+20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_reward_number)).getText().toString());
		assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}
}
