/*
 * Tests the Details screen opened for a mall promotion and for a push message. openPromotion
 * builds the intent for promotion 1 in mall 1, optionally flagged as a reading task; push intents
 * carry the push extras directly. Server-loaded text is awaited by waitForTitle, which polls the
 * my_year view. Paid tasks are awaited by waitForScore, which polls the backend's score for user
 * 10001 with a 15 s timeout. The share and reading tests sign in first and compare against the
 * score read before launch.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The detail page of a mall promotion (as the home feed opens it) and of a push message. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	private void signIn() {
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	/** As MainActivityE.onRecommendClick starts it; with task, as a reading task. */
	private Details openPromotion(boolean task) {
		Intent intent = new Intent(context, Details.class);
		intent.putExtra("activity_id", 1);
		intent.putExtra("type", 2);
		intent.putExtra("market_id", 1);
		MallInfo info = new MallInfo();
		info.setMallId(1);
		info.setMallName("星河汇购物中心");
		// The mall goes along as the serialized mark extra. Its id and name reappear in the market
		// extra that the bottom button sends.
		intent.putExtra("mark", info);
		if (task) {
			// The flag is put only when requested, so a non-task launch has no task extra at all.
			intent.putExtra("task", true);
		}
		return TestSupport.launch(Details.class, intent).get();
	}

	private static String text(Details activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void waitForTitle(final Details activity, final String title) throws Exception {
		TestSupport.waitUntil("the title " + title, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return title.equals(text(activity, R.id.my_year));
			}
		});
	}

	/**
	 * Takes its own timeout because the reading task is paid only after five seconds on the page.
	 */
	private void waitForScore(final String userId, final int score, long timeoutMillis) throws Exception {
		TestSupport.waitUntil("score " + score, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Backend.get().score(userId) == score;
			}
		}, timeoutMillis);
	}

	@Test
	public void showsTheMallPromotionFromTheServer() throws Exception {
		Details activity = openPromotion(false);

		waitForTitle(activity, "星河汇周年庆");
		assertEquals("活动时间：2024-05-01 至 2024-05-31", text(activity, R.id.my_month));
		assertEquals("周年庆期间全场商户满200元减30元，会员消费积分翻倍，中庭每晚有抽奖。", text(activity, R.id.my_families));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.my_datas).getVisibility());
		assertEquals(context.getString(R.string.Market), activity.titleBar.getTitle());
	}

	@Test
	public void theBottomButtonOpensTheMall() throws Exception {
		Details activity = openPromotion(false);
		waitForTitle(activity, "星河汇周年庆");

		activity.findViewById(R.id.my_datas).performClick();

		Intent next = TestSupport.nextStarted(activity);
		assertEquals(MarketActivity.class.getName(), next.getComponent().getClassName());
		MallInfo market = (MallInfo) next.getSerializableExtra("market");
		assertEquals(1, market.getMallId());
		assertEquals("星河汇购物中心", market.getMallName());
	}

	@Test
	public void sharingAScreenshotPaysTheShareTask() throws Exception {
		signIn();
		// Read before launch, so the share reward is checked as an increase of 5 over it.
		int before = Backend.get().score("10001");
		Details activity = openPromotion(false);
		waitForTitle(activity, "星河汇周年庆");

		activity.findViewById(R.id.right_container).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		// Picking a platform in the share dialog is what leads to the success toast and the
		// payment.
		dialog.findViewById(R.id.share_wechat_platform_button).performClick();

		TestSupport.waitUntil("the share toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return context.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		waitForScore("10001", before + 5, 15000);
	}

	@Test
	public void readingAPromotionAsATaskPaysItAfterFiveSeconds() throws Exception {
		signIn();
		int before = Backend.get().score("10001");
		Details activity = openPromotion(true);
		waitForTitle(activity, "星河汇周年庆");
		// Right after the page loads nothing has been paid yet; the +3 comes later.
		assertEquals(before, Backend.get().score("10001"));

		waitForScore("10001", before + 3, 15000);
	}

	@Test
	public void aPushWithAMessageIdLoadsTheMessage() throws Exception {
		Intent intent = new Intent(context, Details.class);
		intent.putExtra("type", 0);
		// With a msg_id in the extra JSON, the message is fetched and shown under the
		// exchange_message title.
		intent.putExtra("cn.jpush.android.MSG_ID", "12345");
		intent.putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":\"2\"}");
		Details activity = TestSupport.launch(Details.class, intent).get();

		waitForTitle(activity, "星河汇周年庆开始啦");
		assertEquals(context.getString(R.string.exchange_message), activity.titleBar.getTitle());
		// The expected date is formatted here in the JVM's default zone, from a timestamp in
		// seconds multiplied by 1000.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(1714100000L * 1000L)),
				text(activity, R.id.my_month));
	}

	@Test
	public void aPushWithoutAMessageIdShowsItsOwnExtras() throws Exception {
		Intent intent = new Intent(context, Details.class);
		intent.putExtra("type", 1);
		intent.putExtra("cn.jpush.android.ALERT", "今晚八点抽奖");
		intent.putExtra("cn.jpush.android.EXTRA",
				"{\"cn.jpush.android.MESSAGE\":\"中庭抽奖，先到先得。\",\"img\":\"\",\"time\":1714000000000}");
		Details activity = TestSupport.launch(Details.class, intent).get();

		// Asserted right after launch, with no wait for any load.
		assertEquals("今晚八点抽奖", text(activity, R.id.my_year));
		assertEquals("中庭抽奖，先到先得。", text(activity, R.id.my_families));
		// This time is already in milliseconds, unlike the seconds used for the fetched message.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(1714000000000L)),
				text(activity, R.id.my_month));
	}
}
