/*
 * Checks the message list screen with user 10001 signed in against the stub backend. It covers the
 * first page, paging through the footer, deleting a row, opening a row in the web screen, and the
 * toast when the list request fails. Rows are counted without the list's header and footer views.
 * The helpers poll, since the list fills asynchronously.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The user's messages, started as UserCenterActivity starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	private UserMessageActivity open() {
		return TestSupport.launch(UserMessageActivity.class, new Intent(context, UserMessageActivity.class)).get();
	}


	/**
	 * A list with header or footer views wraps its adapter, and the count then includes those
	 * views, so they are subtracted. Before the first load sets an adapter, the count is 0.
	 */
	private static int count(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(ListView list, int position) {
		return ((TextView) TestSupport.row(list, position).findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Polls until exactly n message rows are listed, so a load that has not finished yet is not
	 * read.
	 */
	private static void waitForCount(final ListView list, final int n) throws Exception {
		TestSupport.waitUntil(n + " messages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count(list) == n;
			}
		});
	}

	@Test
	public void messagesAreListedNewestFirstAndPaged() throws Exception {
		XListView list = (XListView) open().findViewById(R.id.listView);
		// The first page holds 10 rows. Clicking the footer loads the next page, which adds one
		// more, so the 11th row at index 10 is the oldest message.
		waitForCount(list, 10);
		assertEquals("端午营业时间", title(list, 0));

		list.getFooterView().performClick();
		waitForCount(list, 11);
		assertEquals("欢迎使用商场导购助手", title(list, 10));
	}

	@Test
	public void theHideButtonDeletesTheMessageOnTheServer() throws Exception {
		XListView list = (XListView) open().findViewById(R.id.listView);
		waitForCount(list, 10);

		// The hide button in the first row deletes the newest message, and the former second row
		// moves to the top.
		TestSupport.row(list, 0).findViewById(R.id.delegate_header).performClick();
		waitForCount(list, 9);
		assertEquals("评论有礼", title(list, 0));
		assertEquals(context.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

		// A fresh screen lists 10 again: 11 messages minus the deleted one fill exactly one page.
		// The deleted one does not come back, so the deletion reached the server.
		list = (XListView) open().findViewById(R.id.listView);
		waitForCount(list, 10);
		assertEquals("评论有礼", title(list, 0));
	}

	@Test
	public void aTappedRowOpensTheMessageInTheWebScreen() throws Exception {
		UserMessageActivity activity = open();
		XListView list = (XListView) activity.findViewById(R.id.listView);
		waitForCount(list, 10);

		View row = TestSupport.row(list, 1);
		// A down and an up event 50 ms apart at the row's centre make a tap that goes through the
		// list's own touch handling.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2, row.getHeight() / 2, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getWidth() / 2, row.getHeight() / 2, 0));
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The row's title goes in the alert extra and the rest in a JSON extra. The server's time
		// of 1714900000 seconds arrives in milliseconds, multiplied by 1000.
		assertEquals("评论有礼", next.getStringExtra("cn.jpush.android.ALERT"));
		JSONObject extra = new JSONObject(next.getStringExtra("cn.jpush.android.EXTRA"));
		assertTrue(extra.getString("cn.jpush.android.MESSAGE").endsWith("msg_10.html"));
		assertEquals(1714900000L * 1000, extra.getLong("time"));
	}

	@Test
	public void aBusyServerShowsTheConnectionError() throws Exception {
		// Makes the first list request fail, so the connection-error toast must appear without any
		// row.
		Backend.get().failNext("mymessage_list");
		open();
		TestSupport.waitUntil("the error toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getString(R.string.dialog_msg_connectionerror)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
