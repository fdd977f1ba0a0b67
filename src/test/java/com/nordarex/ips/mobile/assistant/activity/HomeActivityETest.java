/*
 * Robolectric tests of the home screen, launched with a city list and a check_update reply in its
 * Intent. checkUpdate fetches that reply from the stub server for a chosen ver_code, so the
 * version code decides the update path: 99 shows no dialog, 1 only marks the update, and 0 forces
 * it. Tab contents are read from each tab's Intent, since no tab activity is started. The shake
 * tests also launch the home tab's activity to reach its quick menu, and feed accelerometer events
 * through the shadow sensor manager. tearDown undoes the EventBus registration and the static
 * isShaking flag so that neither carries over into the next test.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The home screen as SplashActivity starts it: four tabs, the points menu, the forced update and the shake panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityETest {
	private Backend backend;
	private HomeActivityE_ home;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		// The user's id and token are set directly, and city 1 is saved. The cityId extras on the
		// points menu's Intents come out as 1 from this.
		User user = User.getInstance(app);
		user.setId("10001");
		user.setToken("tok-10001");
		CityInfo.saveCityId(app, 1);
	}

	@After
	public void tearDown() {
		// The activity is unregistered only if it is still registered on the default bus, so a
		// test's activity does not get events meant for the next test.
		if (home != null && EventBus.getDefault().isRegistered(home)) {
			EventBus.getDefault().unregister(home);
		}
		// isShaking is static and outlives the activity, so it is reset by hand after each test.
		HomeActivityE.isShaking = false;
	}

	/**
	 * Two cities with codes 1 and 2. The home tab's Intent passes the whole list on, which is why
	 * a size of 2 is checked there.
	 */
	static ArrayList<CityInfo> cities() {
		ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
		CityInfo beijing = new CityInfo();
		beijing.setCode(1);
		beijing.setName("北京");
		cities.add(beijing);
		CityInfo shanghai = new CityInfo();
		shanghai.setCode(2);
		shanghai.setName("上海");
		cities.add(shanghai);
		return cities;
	}

	/** The check_update reply for an installed version code, as SplashActivity hands it on. */
	private static String checkUpdate(int verCode) throws Exception {
		JSONObject body = new JSONObject();
		BaseActivity.addUserParams(body);
		// The body carries the user params, the request name and the ver_code. The raw reply
		// string is handed to the screen exactly as returned.
		body.put("request", "check_update").put("ver_code", verCode);
		return ApiRequest.post("http://api.example/index.php/Home/Client/check_update", body.toString());
	}

	private HomeActivityE_ launch(String update) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityE_.class);
		// The cast selects the Serializable overload of putExtra for the list.
		intent.putExtra("cities", (Serializable) cities());
		intent.putExtra("extra_update", update);
		home = TestSupport.launch(HomeActivityE_.class, intent).get();
		return home;
	}

	/** The screen the current tab shows (Robolectric's TabHost keeps the tab's Intent and starts nothing). */
	private Intent currentTab() {
		// The TabHost's shadow keeps the current tab's spec, and its content is read as the Intent
		// that would have started the tab.
		TabHost.TabSpec spec = shadowOf(home.getTabHost()).getCurrentTabSpec();
		return shadowOf(spec).getContentAsIntent();
	}

	@Test
	public void opensOnTheHomeTabAndSwitchesBetweenTheFourTabs() throws Exception {
		launch(checkUpdate(99));
		TabHost tabs = home.getTabHost();
		assertEquals(HomeActivityE.class.getSimpleName(), tabs.getCurrentTabTag());
		Intent homeTab = currentTab();
		assertEquals(MainActivityE_.class.getName(), homeTab.getComponent().getClassName());
		assertTrue(homeTab.getBooleanExtra("is_tab_mode", false));
		assertEquals(2, ((List) homeTab.getSerializableExtra("cities")).size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The three arrays share one order, so click i must show screens[i]. The home tab comes
		// last and returns to the starting screen.
		int[] tabViews = { R.id.id_tab_menu_find, R.id.id_tab_menu_user_center, R.id.id_tab_menu_more, R.id.id_tab_menu_home };
		int[] tabTexts = { R.id.id_tab_menu_find_tv, R.id.id_tab_menu_user_center_tv, R.id.id_tab_menu_more_tv, R.id.id_tab_menu_home_tv };
		Class[] screens = { FindActivity_.class, UserCenterActivity.class, MoreActivity.class, MainActivityE_.class };
		for (int i = 0; i < tabViews.length; i++) {
			home.findViewById(tabViews[i]).performClick();
			assertEquals(screens[i].getName(), currentTab().getComponent().getClassName());
			assertTrue(currentTab().getBooleanExtra("is_tab_mode", false));
			for (int j = 0; j < tabTexts.length; j++) {
				int color = ((TextView) home.findViewById(tabTexts[j])).getCurrentTextColor();
				// After each click, only the selected tab's label has 0xFFCE3D3C and the other
				// three have 0xFF9A9A9A, checked over all four labels.
				assertEquals(j == i ? 0xFFCE3D3C : 0xFF9A9A9A, color);
			}
		}
	}

	@Test
	public void bottomMenuEarnsPointsInTasksAndSpendsThemInTheScoreMall() throws Exception {
		launch(checkUpdate(99));
		BottomMenu menu = (BottomMenu) home.findViewById(R.id.id_bottom_menu);
		ViewGroup container = (ViewGroup) menu.findViewById(R.id.dialog_item_container);
		assertEquals(2, container.getChildCount());

		container.getChildAt(0).performClick();
		Intent earn = TestSupport.nextStarted(home);
		assertEquals(MyTaskActivity.class.getName(), earn.getComponent().getClassName());
		// Both menu entries pass cityId 1, the city saved in setUp.
		assertEquals(1, earn.getIntExtra("cityId", 0));

		container.getChildAt(1).performClick();
		Intent spend = TestSupport.nextStarted(home);
		assertEquals(ScoreMallActivity.class.getName(), spend.getComponent().getClassName());
		assertEquals(1, spend.getIntExtra("cityId", 0));
	}

	@Test
	public void forcedUpdateAsksAndLeavingItClosesTheApp() throws Exception {
		launch(checkUpdate(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The dialog's message comes from the update reply. The forced update also sets the
		// version_update message point.
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("新增室内全景"));
		assertTrue(PreferenceUtils.getMessagePoint(home, "version_update"));

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the posted work of the negative button, after which the home screen is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void forcedUpdateShowsTheDownloadsProgressUntilTheInstall() throws Exception {
		// External storage is reported as mounted so that the download has somewhere to be
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch(checkUpdate(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the download's progress was shown (the download may already be done), and cannot be cancelled
		Dialog progress = ShadowDialog.getLatestDialog();
		// Whether or not the download has already ended, the latest dialog is the progress dialog,
		// found by its progress_percent view, and it cannot be cancelled.
		assertNotNull(progress.findViewById(R.id.progress_percent));
		assertFalse(shadowOf(progress).isCancelable());

		Intent install = TestSupport.nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install Intent opens the downloaded package file, and by then the progress dialog
		// has been dismissed.
		assertTrue(install.getData().getPath().endsWith("assistant-1.1.apk"));
		assertTrue(shadowOf(progress).hasBeenDismissed());
	}

	@Test
	public void optionalUpdateOnlyMarksIt() throws Exception {
		launch(checkUpdate(1));
		// ver_code 1 raises no dialog but still sets the message point, and the screen stays open.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(PreferenceUtils.getMessagePoint(home, "version_update"));
		assertFalse(home.isFinishing());
	}

	@Test
	public void withoutCitiesTheHomeScreenCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityE_.class);
		// The Intent lacks the "cities" extra, which alone is enough to close the screen.
		intent.putExtra("extra_update", checkUpdate(99));
		home = TestSupport.launch(HomeActivityE_.class, intent).get();
		assertTrue(home.isFinishing());
	}

	@Test
	public void shakePanelFromTheQuickMenuDrawsAPrizeAndHidesOnBack() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the launch so that the shake panel can find it when it
		// registers.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		launch(checkUpdate(99));
		// the home tab, started from the tab's Intent beside the home screen
		final MainActivityE_ main = TestSupport.launch(MainActivityE_.class, currentTab()).get();
		final SharkView panel = (SharkView) home.findViewById(R.id.new_shark_view);
		assertFalse(panel.isShown());

		// the quick menu's third entry: shake
		ViewGroup quickMenu = (ViewGroup) main.recommendList.findViewById(R.id.menu_container);
		quickMenu.getChildAt(2).performClick();
		// The shake entry shows the panel, which lives on the home screen, and sets the static
		// isShaking flag.
		assertTrue(panel.isShown());
		assertTrue(HomeActivityE.isShaking);
		final TextView times = (TextView) panel.findViewById(R.id.times);
		// The count of shakes left today comes from the stub server, so the test waits for it to
		// read 3.
		TestSupport.waitUntil("the shakes left today", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "3".equals(times.getText().toString());
			}
		});
		// The panel listens to the sensor only while it is shown.
		assertTrue(shadowOf(sensors).hasListener(panel));

		shake(sensors);
		TestSupport.waitUntil("the draw's result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2".equals(times.getText().toString());
			}
		});
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		String title = ((TextView) result.findViewById(R.id.shark_result)).getText().toString();
		// The draw's outcome is not fixed, so both the winning title and the try-again title pass.
		assertTrue(title, title.contains("恭喜") || title.contains("再摇"));

		result.findViewById(R.id.dismiss).performClick();
		assertFalse(result.isShowing());

		// Back on the home tab first closes the panel: it is hidden, isShaking is cleared and the
		// sensor listener is removed, while the activity stays open.
		main.onBackPressed();
		assertFalse(panel.isShown());
		assertFalse(HomeActivityE.isShaking);
		assertFalse(shadowOf(sensors).hasListener(panel));
		assertFalse(main.isFinishing());
	}

	@Test
	public void aResultIsSharedAsAScreenshotAndWithNoShakesLeftAShakeOnlyVibrates() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		launch(checkUpdate(99));
		MainActivityE_ main = TestSupport.launch(MainActivityE_.class, currentTab()).get();
		((ViewGroup) main.recommendList.findViewById(R.id.menu_container)).getChildAt(2).performClick();
		final TextView times = (TextView) home.findViewById(R.id.new_shark_view).findViewById(R.id.times);
		TestSupport.waitUntil("the shakes left today", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "3".equals(times.getText().toString());
			}
		});
		// Three shakes take the count from 3 to 0. Each one vibrates for 200 ms and opens a result
		// dialog, which is dismissed before the next shake.
		for (int left = 2; left >= 0; left--) {
			final String expected = String.valueOf(left);
			if (left < 2) {
				// The later shakes are spaced by a 300 ms real-time pause. The first follows the
				// wait for the loaded count instead.
				Thread.sleep(300);
			}
			shake(sensors);
			TestSupport.waitUntil(expected + " shakes left", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return expected.equals(times.getText().toString());
				}
			});
			assertEquals(200, shadowOf(vibrator).getMilliseconds());
			Dialog result = ShadowDialog.getLatestDialog();
			if (left == 2) {
				// share the result: a screenshot of the panel goes to the platform
				result.findViewById(R.id.toggle).performClick();
				assertEquals(View.VISIBLE, result.findViewById(R.id.share_layout).getVisibility());
				result.findViewById(R.id.button_weibo).performClick();
				TestSupport.waitUntil("the share", new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return RuntimeEnvironment.getApplication().getString(R.string.share_success)
								.equals(ShadowToast.getTextOfLatestToast());
					}
				});
				assertTrue(new File(Environment.getExternalStorageDirectory(), "yiguang_share.jpg").length() > 0);
			}
			result.findViewById(R.id.dismiss).performClick();
			// Idling after the dismiss runs the dismiss's posted work before the next shake.
			shadowOf(Looper.getMainLooper()).idle();
		}

		Thread.sleep(300);
		shake(sensors);
		// With no shakes left, a shake only toasts and vibrates. The toast is read without
		// waiting, so it comes straight from the sensor event.
		assertEquals("今日已摇完", ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	/** Two accelerometer samples 100 ms apart, 60 m/s² apart: a strong shake (still one if the machine is slow). */
	private static void shake(SensorManager sensors) throws Exception {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0f, 0f, 0f }).build());
		// The looper clock and the real clock are both moved on by 100 ms, so the panel sees the
		// gap between the two samples whichever clock it reads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 60f, 0f, 0f }).build());
	}
}
