/*
 * Launches SplashActivity with the app's real launcher intent and follows the start sequence on
 * the stub backend. Whether the isFirst entry of the login preferences is set decides the path. On
 * a first run a visitor is registered and the guide view waits for the city list. On a later run a
 * saved user is refreshed and the splash goes straight to HomeActivityE_. The guide's action flag
 * signals that cities have loaded, and the tests poll it, including after a forced city-list
 * failure and its retry dialog.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.GuideView;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Backend;

/** The app's start: update check, visitor or user, basic resources, cities, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
	}

	private static Intent launcher() {
		// Uses the package manager's launch intent so the splash starts exactly as the launcher
		// would start it.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	@Test
	public void firstRunRegistersAVisitorShowsTheGuideAndEntersHome() throws Exception {
		SplashActivity splash = TestSupport.launch(SplashActivity.class, launcher()).get();
		final GuideView guide = (GuideView) splash.findViewById(R.id.guide_view);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// Cities load asynchronously and the guide's action flag turns true when they have, so the
		// test waits before reading the user or tapping the guide.
		TestSupport.waitUntil("cities loaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return guide.getActionFlag();
			}
		});
		User user = User.getInstance(splash);
		// Login type 10 is the visitor that the first run registers.
		assertEquals(10, user.getLoginType());
		assertTrue(Backend.get().score(user.getId()) >= 0);

		guide.findViewById(R.id.tv_guide_become_beluo).performClick();
		Intent home = TestSupport.nextStarted(splash);
		assertEquals(HomeActivityE_.class.getName(), home.getComponent().getClassName());
		// The home intent carries the loaded cities and the update-check JSON; the test expects at
		// least 2 cities and update level 1.
		assertTrue(((List<?>) home.getSerializableExtra("cities")).size() >= 2);
		assertEquals(1, new JSONObject(home.getStringExtra("extra_update")).getInt("level"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunRefreshesTheUserAndOpensHomeAfterTheSplash() throws Exception {
		// Marking isFirst and saving a user beforehand makes this a later run: the guide stays
		// hidden and the nickname comes from the backend profile.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("isFirst", "isFirst").commit();
		User user = User.getInstance(RuntimeEnvironment.getApplication());
		user.setId("10001");
		user.setToken("tok-10001");
		user.setLoginType(10);
		user.save(RuntimeEnvironment.getApplication());

		SplashActivity splash = TestSupport.launch(SplashActivity.class, launcher()).get();
		assertFalse(splash.findViewById(R.id.guide_view).getVisibility() == View.VISIBLE);
		Intent home = TestSupport.nextStarted(splash);
		assertEquals(HomeActivityE_.class.getName(), home.getComponent().getClassName());
		assertEquals("小鱼", User.getInstance(splash).getNickName());
	}

	@Test
	public void failingCityListShowsARetryThatLoadsThem() throws Exception {
		// Only the next get_city_list call fails, so the retry after the dialog's positive button
		// succeeds.
		Backend.get().failNext("get_city_list");
		SplashActivity splash = TestSupport.launch(SplashActivity.class, launcher()).get();
		TestSupport.waitUntil("the retry dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		final GuideView guide = (GuideView) splash.findViewById(R.id.guide_view);
		assertFalse(guide.getActionFlag());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil("cities loaded after the retry", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return guide.getActionFlag();
			}
		});
	}
}
