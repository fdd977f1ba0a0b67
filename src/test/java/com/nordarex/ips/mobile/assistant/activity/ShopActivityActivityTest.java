/*
 * Robolectric tests of the screen for a shop's activities, opened two ways: as a list, with
 * shop_id, market_id and a JSON array of activities in activitys, or for one activity, with
 * activity_id and action 1. In list mode the stub's on-sale list replaces the passed-in array,
 * which stays when that request fails, and tapping a row shows an in-page detail view that back
 * hides again. In single mode the activity is fetched by id, and its detail leads to the shop's
 * page or can be shared. The row helpers force a measure and layout so list children exist before
 * they are read.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import stubserver.Backend;

/** A shop's activities: the list as ShopActivity starts it, one activity as ActivityClickListener starts it. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityActivityTest {

	/**
	 * One activity as the shop page would pass it in; its content text is what the busy-server
	 * test expects to still see after the on-sale list fails.
	 */
	private static final String FROM_SHOP = "[{\"activity_title\":\"店内活动\",\"activity_time\":\"今天\","
			+ "\"activity_content\":\"来自店铺页\",\"activity_img_url\":\"\"}]";

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		ShareSDK.stopSDK(null);
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	private ShopActivityActivity openList() {
		Intent intent = new Intent(context, ShopActivityActivity.class);
		intent.putExtra("shop_id", 101);
		intent.putExtra("market_id", 1);
		intent.putExtra("activitys", FROM_SHOP);
		return TestSupport.launch(ShopActivityActivity.class, intent).get();
	}

	private ShopActivityActivity openOne(int activityId) {
		Intent intent = new Intent(context, ShopActivityActivity.class);
		intent.putExtra("activity_id", activityId);
		// activity_id together with action 1 opens a single activity instead of the list;
		// ShopActivityTest expects this same pair from the shop page's activity rows.
		intent.putExtra("action", 1);
		intent.putExtra("shop_id", 101);
		intent.putExtra("market_id", 1);
		return TestSupport.launch(ShopActivityActivity.class, intent).get();
	}

	private static View row(ListView list, int position) {
		// Forces an exact 480 by 4000 measure and layout so the list creates row views for these
		// short lists even though no window draws them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// The child index is the adapter position plus the header count minus the first visible
		// position; with one header and no scrolling, data row 1 is child 2.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitForText(final View parent, final int id, final String text) throws Exception {
		TestSupport.waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(parent, id));
			}
		});
	}

	@Test
	public void theListIsReplacedByTheShopsOnSaleListAndARowOpensItsDetail() throws Exception {
		ShopActivityActivity activity = openList();
		final ListView list = (ListView) activity.findViewById(R.id.xlistview);
		TestSupport.waitUntil("the server's two activities", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The passed-in array holds one activity, so a second data row showing the
				// expected content can only come from the server's list.
				return activity(list, 1) != null && "美式咖啡加可颂套餐仅需25元。".equals(text(row(list, 1), R.id.content));
			}
		});
		// A row's title is the activity name followed by its date range in parentheses.
		assertEquals("新品拿铁第二杯半价  (2024-05-01 至 2024-06-30)", text(row(list, 0), R.id.title));

		// Tapping a row's contact_row swaps the list for the detail view, the list becoming
		// INVISIBLE rather than GONE; back then reverses the swap.
		row(list, 1).findViewById(R.id.contact_row).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_view).getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals("工作日早餐套餐", text(activity.findViewById(R.id.activity_view), R.id.item_activity_title));
		assertEquals("活动时间：工作日 08:00-10:30", text(activity.findViewById(R.id.activity_view), R.id.item_activity_time));

		activity.onBackPressed();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_view).getVisibility());
	}

	private static View activity(ListView list, int position) {
		// Counts data rows only, by taking header and footer views off the adapter count, and
		// returns null when position is past them, so a poll can call it before the list fills.
		int count = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		return position < count ? row(list, position) : null;
	}

	@Test
	public void loadingMorePastTheLastPageSaysThereIsNoMore() throws Exception {
		ShopActivityActivity activity = openList();
		final ListView list = (ListView) activity.findViewById(R.id.xlistview);
		TestSupport.waitUntil("the server's list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity(list, 1) != null;
			}
		});

		((com.nordarex.ips.mobile.assistant.view.xlistview.XListView) list).getFooterView().performClick();
		waitForToast(context.getString(R.string.no_more_data));
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aBusyServerKeepsTheShopsListAndSaysSo() throws Exception {
		// The on-sale list request fails, so after the connection-error toast the activity passed
		// in activitys is still row 0.
		Backend.get().failNext("get_onsale_list");
		ShopActivityActivity activity = openList();
		waitForToast(context.getString(R.string.dialog_msg_connectionerror));
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		assertEquals("来自店铺页", text(row(list, 0), R.id.content));
	}

	@Test
	public void oneActivityIsLoadedByIdAndLeadsToItsShop() throws Exception {
		ShopActivityActivity activity = openOne(1);
		// In single mode the detail view is visible as soon as the screen launches, before its
		// text arrives from the server.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_view).getVisibility());
		waitForText(activity.findViewById(R.id.activity_view), R.id.item_activity_title, "新品拿铁第二杯半价");
		assertEquals("新品燕麦拿铁第二杯半价，每单限一次。", text(activity.findViewById(R.id.activity_view), R.id.item_activity_content));

		// The go-to-shop button starts ShopActivity_ with the same shop and market ids, under the
		// extra_ names ShopActivityTest launches that screen with.
		activity.findViewById(R.id.shop_activity_toshop).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getIntExtra("extra_shop_id", 0));
		assertEquals(1, next.getIntExtra("extra_market_id", 0));
	}

	@Test
	public void sharingAnActivityEarnsTheShareTask() throws Exception {
		ShopActivityActivity activity = openOne(1);
		waitForText(activity.findViewById(R.id.activity_view), R.id.item_activity_title, "新品拿铁第二杯半价");

		TitleBackView title = (TitleBackView) activity.findViewById(R.id.title);
		// Sharing starts from the title bar's right image, which opens the chooser dialog; the
		// share_wechat_platform_button then shares, and the stub pays the share task, bringing the
		// user's score to 325.
		title.getRightImg().performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.share_wechat_platform_button).performClick();
		TestSupport.waitUntil("the share task paid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Backend.get().score("10001") == 325;
			}
		});
		assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}
}
