/*
 * Opens the my-comments screen for user 10001 and waits for the six comments from the stub
 * backend. It lays the list out by hand to read the first row's views. It then checks that closing
 * the screen stores a read marker under my_message in the common preferences.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.User;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The user's own comments and the replies to them, started as UserCenterActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class UserMyWordsActTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void myCommentsAreListedNewestFirstAndMarkedRead() throws Exception {
		ActivityController<UserMyWordsAct> controller = TestSupport.launch(UserMyWordsAct.class,
				new Intent(context, UserMyWordsAct.class));
		final ListView list = (ListView) controller.get().findViewById(R.id.mycomments);
		// The adapter count includes header and footer views, so they are subtracted before
		// comparing with 6.
		TestSupport.waitUntil("6 comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6;
			}
		});
		// The list has no window to lay it out, so it is measured and laid out at 480 by 8000 px
		// to create row views as children. getChildAt skips the header views to reach the first
		// comment.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		View first = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("谢谢提醒，周六去看看。", text(first, R.id.user_my_words_item_di));
		assertEquals(context.getString(R.string.publish), text(first, R.id.user_my_words_item_introduce));
		assertEquals("阿杰", text(first, R.id.user_my_words_item_name));
		assertEquals("2024-05-16", text(first, R.id.user_my_words_item_time));

		// Running the screen through pause, stop and destroy is what the stored marker is checked
		// after. The value is 1715846400 seconds times 1000, in milliseconds; the default of -1
		// makes a missing key fail.
		controller.pause().stop().destroy();
		assertEquals(1715846400L * 1000, context.getSharedPreferences("common", Context.MODE_PRIVATE)
				.getLong("my_message", -1));
	}
}
