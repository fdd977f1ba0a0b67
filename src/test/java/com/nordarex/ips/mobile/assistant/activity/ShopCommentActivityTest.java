/*
 * Drives ShopCommentActivity for shop 101 against the stub backend, launched with an empty
 * comments_jarray so every row shown must come from the server. setUp signs in user 10001 and
 * saves city 1 before each test. open builds the launch intent, and the count and waitForCount
 * helpers measure the list while skipping header and footer views. The tests cover paging by
 * footer clicks, a one-time praise, and publishing a comment that lands first in the list and
 * raises the backend score.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** A shop's comments, started as ShopActivity starts it (shop_id, comments_jarray). */
@RunWith(RobolectricTestRunner.class)
public class ShopCommentActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	private ShopCommentActivity open() {
		Intent intent = new Intent(context, ShopCommentActivity.class);
		intent.putExtra("shop_id", 101);
		intent.putExtra("comments_jarray", "[]");
		return TestSupport.launch(ShopCommentActivity.class, intent).get();
	}

	private static int count(ListView list) {
		// The adapter count includes header and footer views, so they are subtracted: with one
		// header and one footer, an adapter count of 12 means 10 comments.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Loading is asynchronous, so tests poll here instead of asserting the count straight after
	 * launch or a click.
	 */
	private static void waitForCount(final ListView list, final int n) throws Exception {
		TestSupport.waitUntil(n + " comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count(list) == n;
			}
		});
	}

	@Test
	public void commentsArePagedNewestFirstUntilThereAreNoMore() throws Exception {
		ShopCommentActivity activity = open();
		XListView list = (XListView) activity.findViewById(R.id.xlistview);
		waitForCount(list, 10);
		assertEquals("会员积分可以抵扣。", text(TestSupport.row(list, 0), R.id.content));

		// The footer click asks for the next page; the test expects only 2 more after the first
		// 10, giving 12.
		list.getFooterView().performClick();
		waitForCount(list, 12);
		assertEquals("拿铁很顺滑，周末人有点多。", text(TestSupport.row(list, 11), R.id.content));

		// With no page left, the screen toasts no_more_comment and the count must stay at 12.
		list.getFooterView().performClick();
		waitForToast(context.getString(R.string.no_more_comment));
		assertEquals(12, count(list));
	}

	@Test
	public void aCommentIsPraisedOnce() throws Exception {
		ShopCommentActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		waitForCount(list, 10);
		final View first = TestSupport.row(list, 0);
		assertEquals("0", text(first, R.id.comment_praise));

		first.findViewById(R.id.praise).performClick();
		TestSupport.waitUntil("the praise counted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(text(first, R.id.comment_praise));
			}
		});

		// The row is looked up again because the list may have rebound after the praise; the toast
		// is checked without waiting, so the second praise must be refused without a server reply.
		TestSupport.row(list, 0).findViewById(R.id.praise).performClick();
		assertEquals(context.getString(R.string.praised), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewCommentGoesOnTopAndTellsTheShop() throws Exception {
		ShopCommentActivity activity = open();
		final ListView list = (ListView) activity.findViewById(R.id.xlistview);
		waitForCount(list, 10);

		// Publishing with an empty input must only toast the hint, and the list must keep its 10
		// rows.
		activity.findViewById(R.id.commnet_publish).performClick();
		assertEquals(context.getString(R.string.comment_hint), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.comment_input)).setText("新开的甜品台不错");
		activity.findViewById(R.id.commnet_publish).performClick();
		waitForCount(list, 11);
		assertEquals("新开的甜品台不错", text(TestSupport.row(list, 0), R.id.content));
		// The published comment sets result code 12 on the activity, which is how the starting
		// shop screen is told; the input is cleared and the backend score for 10001 must read 322.
		assertEquals(12, shadowOf(activity).getResultCode());
		assertEquals(context.getString(R.string.add_comment_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) activity.findViewById(R.id.comment_input)).getText().toString());
		assertEquals(322, Backend.get().score("10001"));
	}
}
