/*
 * Tests the task list activity against the stub backend, with user 10001 signed in and city 1
 * saved before each test. The list shows three tasks per row, so cell() lays the ListView out at a
 * fixed size and maps a 1-based task number to a row child and one of the three cell ids.
 * waitForRows polls until the adapter holds the expected number of data rows before any cell is
 * read. The share test passes from the list to the detail activity, its share chooser and the
 * backend score, then resumes the paused list to see the task marked done.
 */
package com.nordarex.ips.mobile.assistant.activity;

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

import java.util.concurrent.Callable;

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

/** The task list, started as the home screen's menu starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

	/**
	 * Ids of the first, second and third cell in a row, indexed by (n - 1) % 3.
	 */
	private static final int[] CELLS = { R.id.mytask_frist, R.id.mytask_second, R.id.mytask_third };

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		ShareSDK.stopSDK(null);
		// Static state that outlives one test in the same JVM, reset so that a share from an
		// earlier test doesn't carry over.
		TaskDetailActivity.sharing = false;
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	/** The cell of task n (1-based) in the grid, after laying the list out. */
	static View cell(ListView list, int n) {
		// A ListView creates its child views only during layout; the 4000-pixel height keeps every
		// row on screen, so getChildAt can reach all of them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are the visible rows only, so the adapter row is shifted by the header count
		// and the first visible position. For task 6 that is row (6 - 1) / 3 = 1 and cell (6 - 1)
		// % 3 = 2, the third cell.
		View row = list.getChildAt((n - 1) / 3 + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		return row.findViewById(CELLS[(n - 1) % 3]);
	}

	static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		TestSupport.waitUntil(rows + " task rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter count includes header and footer views, so they are subtracted; two
				// data rows hold up to six tasks.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	@Test
	public void showsTheServersTasksThreeToARow() throws Exception {
		MyTaskActivity activity = TestSupport.launch(MyTaskActivity.class, new Intent(context, MyTaskActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.task_list);
		waitForRows(list, 2);

		// Task 1 sits in the first cell of the first row and task 6 in the last cell of the
		// second, so both row mapping and cell mapping are covered.
		assertEquals("激活应用", text(cell(list, 1), R.id.tv1));
		assertEquals("+10", text(cell(list, 1), R.id.text));
		assertEquals("浏览商家活动", text(cell(list, 6), R.id.tv1));
		assertEquals("+3", text(cell(list, 6), R.id.text));
		// Task 3's badge starts hidden; the share test later waits for the same badge to become
		// visible.
		assertEquals(View.GONE, cell(list, 3).findViewById(R.id.task_new_badge).getVisibility());
	}

	@Test
	public void aTaskOpensItsDetailWithCodeAndScore() throws Exception {
		MyTaskActivity activity = TestSupport.launch(MyTaskActivity.class, new Intent(context, MyTaskActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.task_list);
		waitForRows(list, 2);

		// Task 5 is the middle cell of the second row; its detail intent carries the code as an
		// int and the score as a string.
		cell(list, 5).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("extra_code", 0));
		assertEquals("2", next.getStringExtra("extra_score"));
	}

	@Test
	public void aShareFromTheDetailReportsTheTaskAndTheListShowsItDone() throws Exception {
		ActivityController<MyTaskActivity> controller = TestSupport.launch(MyTaskActivity.class,
				new Intent(context, MyTaskActivity.class));
		final ListView list = (ListView) controller.get().findViewById(R.id.task_list);
		waitForRows(list, 2);
		cell(list, 3).performClick();
		Intent next = TestSupport.nextStarted(controller.get());

		// Pausing here and resuming after the detail finishes mirrors leaving the list and coming
		// back; the done badge is only expected after the resume.
		controller.pause();
		TaskDetailActivity detail = TestSupport.launch(TaskDetailActivity.class, next).get();
		// The action button opens a share chooser dialog, and the friend option there performs the
		// share.
		detail.findViewById(R.id.action_button).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.btn_share_way_friend).performClick();
		TestSupport.waitUntil("the invite task paid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the backend's stored score for 10001 to reach the total expected once
				// the invite task has paid.
				return Backend.get().score("10001") == 340;
			}
		});
		assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		// do_task's reward popup, shown at once on the detail page
		TestSupport.waitUntil("the reward popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.popup_reward_number) != null;
			}
		});
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("+20", ((TextView) popup.findViewById(R.id.popup_reward_number)).getText().toString());
		assertEquals("邀请好友", ((TextView) popup.findViewById(R.id.popup_reward_desc)).getText().toString());
		// The popup is dismissed and the detail finished before the list resumes, as when the user
		// returns from the detail.
		popup.dismiss();
		detail.finish();

		controller.resume();
		TestSupport.waitUntil("the invite task shown as done", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll calls cell() again, which re-lays out the list, so a refreshed
				// adapter's new rows are read.
				return cell(list, 3).findViewById(R.id.task_new_badge).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void aBusyServerShowsTheRetryToast() throws Exception {
		// Only the first task-list request fails. The launched activity is not kept because only
		// its retry toast is checked.
		Backend.get().failNext("get_task_list");
		TestSupport.launch(MyTaskActivity.class, new Intent(context, MyTaskActivity.class));
		TestSupport.waitUntil("the busy toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "服务器繁忙,,请点击重试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
