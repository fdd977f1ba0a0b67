/*
 * Checks the web screen in two ways it is started. One is with a message's title and JSON extra,
 * as the message list sends them. The other is from a push broadcast that the app's receiver
 * handles and turns into a start of the screen. That screen then fetches its title and page from
 * the stub backend. The title is read from the top bar, and the page from the WebView's last
 * loaded URL.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push or a message in the web screen, started as the message list and the push receiver start it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private Application context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	/**
	 * The title view sits inside the top-bar layout, so it is looked up there, not on the whole
	 * screen.
	 */
	private static String title(WebActivity activity) {
		return ((TextView) activity.findViewById(R.id.webtopBar).findViewById(R.id.title_text)).getText().toString();
	}

	/**
	 * Robolectric's WebView records the last URL passed to it instead of loading it.
	 */
	private static String page(WebActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void aMessageShowsItsTitleAndPage() throws Exception {
		// The extra has the same shape the message list builds: page URL, an empty image and the
		// time in milliseconds.
		JSONObject extra = new JSONObject().put("cn.jpush.android.MESSAGE", "http://api.example/files/pages/msg_10.html")
				.put("img", "").put("time", 1714900000000L);
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("cn.jpush.android.ALERT", "评论有礼");
		intent.putExtra("cn.jpush.android.EXTRA", extra.toString());
		WebActivity activity = TestSupport.launch(WebActivity.class, intent).get();
		assertEquals("评论有礼", title(activity));
		assertEquals("http://api.example/files/pages/msg_10.html", page(activity));
	}

	/**
	 * The app's package name is added as category so the broadcast matches the receiver registered
	 * for it. Idling the main looper runs that receiver before the asserts.
	 */
	private void push(String action, Intent extras) {
		Intent intent = new Intent(action).addCategory(context.getPackageName()).putExtras(extras);
		context.sendBroadcast(intent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void anOpenedPushWithAMessageIdShowsTheMessageFromTheServer() throws Exception {
		Intent extras = new Intent();
		extras.putExtra("cn.jpush.android.ALERT", "星河汇周年庆开始啦");
		extras.putExtra("cn.jpush.android.MSG_ID", "12345");
		extras.putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":\"2\"}");
		// A received push only sets the unread-message point. Opening it clears the point and
		// starts the web screen.
		push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extras);
		assertTrue(PreferenceUtils.getMessagePoint(context, "msgpoint"));

		push("cn.jpush.android.intent.NOTIFICATION_OPENED", extras);
		assertFalse(PreferenceUtils.getMessagePoint(context, "msgpoint"));
		// The receiver starts the screen from the application context, so the started intent is
		// read from the application.
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("12345", opened.getStringExtra("cn.jpush.android.MSG_ID"));

		// The page comes from msg_id 2 inside the JSON extra, not from the push's MSG_ID 12345.
		// The title appears only after the server answers, so it is polled.
		final WebActivity activity = TestSupport.launch(WebActivity.class, opened).get();
		TestSupport.waitUntil("the message", () -> "星河汇周年庆开始啦".equals(title(activity)));
		assertTrue(page(activity).endsWith("msg_2.html"));
	}
}
