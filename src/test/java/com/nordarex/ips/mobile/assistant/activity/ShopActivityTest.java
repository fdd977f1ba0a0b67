/*
 * Robolectric tests of a shop's page, launched as ShopActivity_ with extra_market_id 1 and a shop
 * id after a stub server is started, ShareSDK is stopped, a user is signed in and city 1 is saved.
 * start() waits until the title shows the shop's name, a sign that the detail has loaded, and
 * returns the controller so a test can drive the lifecycle; open() does the same but returns the
 * screen. The tests then read views, click entries and check the intents started, the broadcast
 * sent on leaving, the result taken back from the comments screen and the stub backend's score.
 * Failures are injected with Backend.failNext just before the request they target.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import stubserver.Backend;

/** A shop's page, started as a find result starts it (extra_market_id, extra_shop_id). */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		ShareSDK.stopSDK(null);
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	/**
	 * Returns the controller rather than the screen so a test can pause, stop and destroy it
	 * later; the title wait keeps tests from reading views before the detail arrives.
	 */
	private ActivityController<ShopActivity_> start(int shopId, String title) throws Exception {
		Intent intent = new Intent(context, ShopActivity_.class);
		intent.putExtra("extra_market_id", 1);
		intent.putExtra("extra_shop_id", shopId);
		ActivityController<ShopActivity_> controller = TestSupport.launch(ShopActivity_.class, intent);
		waitForText(controller.get(), R.id.title, title);
		return controller;
	}

	private ShopActivity_ open(int shopId, String title) throws Exception {
		return start(shopId, title).get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitForText(final View parent, final int id, final String text) throws Exception {
		// Polls until the view with this id under parent shows exactly the given text.
		TestSupport.waitUntil(text, () -> text.equals(text(parent, id)));
	}

	private static void waitForText(ShopActivity_ activity, int id, String text) throws Exception {
		// Searches the whole window from the decor view, so ids outside the list view can be
		// matched as well.
		waitForText(activity.getWindow().getDecorView(), id, text);
	}

	@Test
	public void theShopsDetailIsShown() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");
		// Detail fields are read inside the list view; shop 101 also shows the coupon entry, three
		// comments and two images.
		assertEquals("手冲与意式咖啡", text(activity.findViewById(R.id.list), R.id.desc_title));
		assertEquals("星河汇购物中心", text(activity.findViewById(R.id.list), R.id.shop_name));
		assertEquals("010-64001101", text(activity.findViewById(R.id.list), R.id.shop_phone));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_cards).getVisibility());
		ViewGroup comments = (ViewGroup) activity.findViewById(R.id.comments_layout);
		assertEquals(3, comments.getChildCount());
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.images_layout)).getChildCount());
	}

	@Test
	public void aShopWithActivitiesAndNoGiftShowsNeitherEmptyTextsNorACoupon() throws Exception {
		// Shop 104 has activities but no gift, so both empty-state texts are blank and the coupon
		// entry is GONE.
		ShopActivity_ activity = open(104, "小星星童装");
		View list = activity.findViewById(R.id.list);
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.activites_layout)).getChildCount());
		assertEquals("", text(list, R.id.has_shop));
		assertEquals("", text(list, R.id.empty_activities));
		assertEquals(View.GONE, activity.findViewById(R.id.shop_cards).getVisibility());
	}

	@Test
	public void aFailedDetailSaysSo() throws Exception {
		// The detail request fails on launch, so no title is awaited and the connection-error
		// toast is the one expected sign.
		Backend.get().failNext("get_shop_detail");
		Intent intent = new Intent(context, ShopActivity_.class);
		intent.putExtra("extra_market_id", 1);
		intent.putExtra("extra_shop_id", 101);
		TestSupport.launch(ShopActivity_.class, intent);
		waitForToast(context.getString(R.string.dialog_msg_connectionerror));
	}

	@Test
	public void collectingTurnsTheHeartOnAndTellsTheListsOnLeaving() throws Exception {
		ActivityController<ShopActivity_> controller = start(102, "青禾火锅");
		ShopActivity_ activity = controller.get();
		assertEquals(context.getString(R.string.un_collect), text(activity.findViewById(R.id.list), R.id.collect_text));

		// Collecting flips the text from un_collect to is_collect; the broadcast is then looked
		// for among those sent by the time the screen is paused, stopped and destroyed.
		activity.findViewById(R.id.collect_button).performClick();
		waitForText(activity, R.id.collect_text, context.getString(R.string.is_collect));
		controller.pause().stop().destroy();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The most recent broadcast must carry the action extra_is_collect and shop id 102.
		Intent changed = sent.get(sent.size() - 1);
		assertEquals("extra_is_collect", changed.getAction());
		assertEquals(102, changed.getIntExtra("extra_shop_id", 0));

		// A fresh screen for the same shop shows it collected, so the state outlives the destroyed
		// screen.
		ShopActivity_ again = open(102, "青禾火锅");
		assertEquals(context.getString(R.string.is_collect), text(again.findViewById(R.id.list), R.id.collect_text));
	}

	@Test
	public void aCommentIsPraisedOnce() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");
		View first = ((ViewGroup) activity.findViewById(R.id.comments_layout)).getChildAt(0);
		int before = Integer.parseInt(text(first, R.id.praise_count));

		// The first praise raises the count by one; a second click on the same comment brings the
		// praised toast instead.
		first.findViewById(R.id.praise).performClick();
		waitForText(first, R.id.praise_count, String.valueOf(before + 1));
		first.findViewById(R.id.praise).performClick();
		assertEquals(context.getString(R.string.praised), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShopWithoutActivitiesShowsItsReviewPageInItsWebView() throws Exception {
		ShopActivity_ activity = open(102, "青禾火锅");
		final WebView web = (WebView) activity.findViewById(R.id.webview);

		// For shop 102, which has no activities, this entry loads the review page into the WebView
		// and makes the list INVISIBLE; for shop 101 the same view opens the activities screen
		// instead.
		activity.findViewById(R.id.empty_activities).performClick();
		TestSupport.waitUntil("the review page", () -> web.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("dp_102.html"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.list).getVisibility());

		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list).getVisibility());

		// Once dianping_shop_url fails, the same click ends in a toast instead of showing the
		// page.
		Backend.get().failNext("dianping_shop_url");
		activity.findViewById(R.id.empty_activities).performClick();
		waitForToast("暂无更多详情");
	}

	@Test
	public void showOnTheMapFetchesTheMallsFloorsFirst() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");

		// The map entry is found by the literal id 300000 rather than a resource id.
		activity.findViewById(300000).performClick();
		// The first click loads the mall before the map starts: the MallInfo in mark must be mall
		// 1 with floors, and the intent carries floor_id 11, f_id 5101 and showshop true for this
		// shop.
		Intent map = TestSupport.nextStarted(activity);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		MallInfo mall = (MallInfo) map.getSerializableExtra("mark");
		assertEquals(1, mall.getMallId());
		assertFalse(mall.getFloors().isEmpty());
		assertEquals("11", map.getStringExtra("floor_id"));
		assertEquals("5101", map.getStringExtra("f_id"));
		assertTrue(map.getBooleanExtra("showshop", false));

		// the floors are kept: the second time the map opens at once
		activity.findViewById(300000).performClick();
		// Read straight after the click with no wait, so the second map must start within the
		// click itself, using the floors already kept.
		assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMallThatCannotBeLoadedOpensNoMap() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");
		// Set after open() so the detail still loads and the failure lands on the mall request
		// made by the map click; no map screen may start.
		Backend.get().failNext("get_mall_info");
		activity.findViewById(300000).performClick();
		waitForToast(context.getString(R.string.error_get_mall));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sharingTheShopPaysTheShareTaskWithAPopup() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");
		// The score is read first so the check is relative: the share must add exactly 5, shown as
		// +5 in the reward popup.
		int before = Backend.get().score("10001");

		activity.findViewById(R.id.shop_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_platform_button).performClick();
		TestSupport.waitUntil("the share task paid", () -> Backend.get().score("10001") == before + 5);
		// The popup check also needs popup_reward_number to exist, since while polling the latest
		// dialog can still be the share chooser.
		TestSupport.waitUntil("the reward popup", () -> {
			Dialog popup = ShadowDialog.getLatestDialog();
			return popup.isShowing() && popup.findViewById(R.id.popup_reward_number) != null
					&& "+5".equals(text(popup.findViewById(android.R.id.content), R.id.popup_reward_number));
		});
		assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentWrittenOnTheCommentsScreenShowsOnReturn() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");
		String count = text(activity.findViewById(R.id.list), R.id.comment_count);

		activity.findViewById(R.id.shop_activity).performClick();
		// The comments screen is started for a result, with shop_id 101 and the three comments
		// shown on the page as a JSON string in comments_jarray.
		Intent comments = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ShopCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(101, comments.getIntExtra("shop_id", 0));
		assertEquals(3, new JSONArray(comments.getStringExtra("comments_jarray")).length());

		// The comments screen is launched from that same intent, and publishing there must set
		// result code 12.
		ShopCommentActivity screen = TestSupport.launch(ShopCommentActivity.class, comments).get();
		((EditText) screen.findViewById(R.id.comment_input)).setText("甜点也好吃");
		screen.findViewById(R.id.commnet_publish).performClick();
		TestSupport.waitUntil("the comment added", () -> shadowOf(screen).getResultCode() == 12);

		// The result is fed back by hand with code 12; the shop page must then show a comment
		// count one higher, with the new comment first.
		shadowOf(activity).receiveResult(comments, 12, null);
		waitForText(activity, R.id.comment_count, String.valueOf(Integer.parseInt(count) + 1));
		View first = ((ViewGroup) activity.findViewById(R.id.comments_layout)).getChildAt(0);
		assertEquals("甜点也好吃", text(first, R.id.content));
	}

	@Test
	public void theActivitiesOpenTheShopsActivitiesScreen() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");

		// On shop 101 this entry opens the activities list with shop_id, market_id and both
		// activities in activitys; child 1 of activites_layout then opens activity 2 alone with
		// action 1, the pair that openOne in ShopActivityActivityTest uses.
		activity.findViewById(R.id.empty_activities).performClick();
		Intent list = TestSupport.nextStarted(activity);
		assertEquals(ShopActivityActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(101, list.getIntExtra("shop_id", 0));
		assertEquals(1, list.getIntExtra("market_id", 0));
		assertEquals(2, new JSONArray(list.getStringExtra("activitys")).length());

		((ViewGroup) activity.findViewById(R.id.activites_layout)).getChildAt(1).performClick();
		Intent one = TestSupport.nextStarted(activity);
		assertEquals(ShopActivityActivity.class.getName(), one.getComponent().getClassName());
		assertEquals(2, one.getIntExtra("activity_id", 0));
		assertEquals(1, one.getIntExtra("action", 0));
	}

	@Test
	public void theCouponOpensItsGift() throws Exception {
		ShopActivity_ activity = open(101, "流明咖啡 Lumen Coffee");
		// The coupon entry starts the gift screen with this shop's coupon id 1 in couponid.
		activity.findViewById(R.id.shop_cards).performClick();
		Intent gift = TestSupport.nextStarted(activity);
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(1, gift.getIntExtra("couponid", 0));
	}
}
