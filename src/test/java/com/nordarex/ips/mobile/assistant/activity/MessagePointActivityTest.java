/*
 * Opens MessagePointActivity for message point "1" as a signed-in user and checks its comment
 * list. waitForCount polls until the adapter holds the expected number of comments, with header
 * and footer views left out. The tests cover the list's order and row fields, posting a new
 * comment, and replying to a tapped comment. Each test starts from the same two server comments
 * because setUp prepares the server and sign-in before every launch.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Comments on a message point, started as MapActivity.handleMessageTap starts it (msg_id). */
@RunWith(RobolectricTestRunner.class)
public class MessagePointActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// Signs in before launch so the activity opens with a user already set.
		TestSupport.signIn("10003", "tok-10003", 3);
	}

	private MessagePointActivity open() {
		Intent intent = new Intent(context, MessagePointActivity.class);
		// The id is passed as a String, so the activity must read it as a string extra.
		intent.putExtra("msg_id", "1");
		return TestSupport.launch(MessagePointActivity.class, intent).get();
	}


	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Tolerates a null adapter while loading; with one header, two comments and no footer the
	 * count is 3, giving 3 - 1 - 0 = 2.
	 */
	private static void waitForCount(final ListView list, final int n) throws Exception {
		TestSupport.waitUntil(n + " comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
	}

	@Test
	public void thePointsCommentsAreListedNewestFirst() throws Exception {
		ListView list = (ListView) open().findViewById(R.id.comment_listview);
		waitForCount(list, 2);
		// Row 0 holds the newest comment, which also names the one it replies to.
		View first = TestSupport.row(list, 0);
		assertEquals("谢谢提醒，周六去看看。", text(first, R.id.message_content));
		assertEquals("小鱼", text(first, R.id.message_sender));
		assertEquals("阿杰", text(first, R.id.message_reply));
		assertEquals("2024.05.16", text(first, R.id.message_time));
		assertEquals("一楼中庭周末有市集。", text(TestSupport.row(list, 1), R.id.message_content));
	}

	@Test
	public void aCommentOnThePointGoesOnTop() throws Exception {
		MessagePointActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.comment_listview);
		waitForCount(list, 2);
		activity.findViewById(R.id.id_tv_title_enter).performClick();
		// Sending with empty input only raises the comment_not_null toast.
		assertEquals(context.getString(R.string.comment_not_null), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.comment_input_text)).setText("市集几点开始？");
		activity.findViewById(R.id.id_tv_title_enter).performClick();
		waitForCount(list, 3);
		View first = TestSupport.row(list, 0);
		assertEquals("市集几点开始？", text(first, R.id.message_content));
		// The user's own comment shows the alive string as sender and an empty reply field.
		assertEquals(context.getString(R.string.alive), text(first, R.id.message_sender));
		assertEquals("", text(first, R.id.message_reply));
	}

	@Test
	public void aTappedCommentIsRepliedTo() throws Exception {
		MessagePointActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.comment_listview);
		waitForCount(list, 2);

		// The position includes the header offset, so this taps the second comment, the one by 阿杰.
		list.performItemClick(TestSupport.row(list, 1), 1 + list.getHeaderViewsCount(), 0);
		EditText input = (EditText) activity.findViewById(R.id.comment_input_text);
		// Tapping a comment turns the hint into reply_to_hint followed by the sender's name and a
		// colon.
		assertEquals(context.getString(R.string.reply_to_hint) + "阿杰:", input.getHint().toString());
		input.setText("几点开始？");
		activity.findViewById(R.id.id_tv_title_enter).performClick();
		waitForCount(list, 3);
		View first = TestSupport.row(list, 0);
		assertEquals("几点开始？", text(first, R.id.message_content));
		assertEquals("阿杰", text(first, R.id.message_reply));
		// After the reply is sent the hint falls back to comment_hint, so the next comment is not
		// a reply.
		assertEquals(context.getString(R.string.comment_hint), input.getHint().toString());
	}
}
