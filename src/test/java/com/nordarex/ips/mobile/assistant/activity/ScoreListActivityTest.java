/*
 * Robolectric tests of the points history screen, opened with no extras after a stub server is
 * started, a user is signed in and city 1 is saved. Each test opens the screen and waits, through
 * records(), until a tab's list holds the expected number of entries. Only then does it read rows,
 * each as its title and body labels joined by a space. The other tabs are reached by paging the
 * ViewPager, and each tab's list is awaited on its own before any of its rows is read.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The points history, started as the points mall's history entry starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {

	private Context context;

	/**
	 * The sign-in and saved city are stored here so they are already in place when open() launches
	 * the screen in each test.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	private ScoreListActivity open() {
		return TestSupport.launch(ScoreListActivity.class, new Intent(context, ScoreListActivity.class)).get();
	}

	/** The tab's list once it shows the given number of records. */
	private static XListView records(final Fragment tab, final int count) throws Exception {
		// Polls until the tab has a view and its adapter holds the records plus two extra entries;
		// for 3 records that is an adapter count of 5, the figure theNextPageIsEmptyAndSaysSo
		// checks after asking for another page.
		TestSupport.waitUntil(count + " records", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The view check comes first because a tab that has not been created yet has no
				// view to search.
				return tab.getView() != null && list(tab).getAdapter().getCount() == count + 2;
			}
		});
		return list(tab);
	}

	private static XListView list(Fragment tab) {
		return (XListView) tab.getView().findViewById(R.id.list);
	}

	private static String record(ListView list, int position) {
		// Joins the title and body labels with one space, so a row reads as its signed points
		// followed by its description, matching the expected strings below.
		View row = TestSupport.row(list, position);
		return ((TextView) row.findViewById(R.id.detail_label_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.detail_label_body)).getText();
	}

	@Test
	public void threeTabsShowAllIncomeAndExpenseRecords() throws Exception {
		ScoreListActivity activity = open();
		XListView all = records(activity.scoreDetailTab, 3);
		assertEquals("-100 兑换 流明咖啡中杯券", record(all, 0));
		assertEquals("+10 激活应用", record(all, 2));

		// Pager positions 1 and 2 bring up the income and expense tabs; records() then waits for
		// each tab's own list to load.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		XListView income = records(activity.scoreSummaryTab, 2);
		assertEquals("+5 每日登录", record(income, 0));
		// The income title's text colour is compared as an ARGB int, and the expense tab below
		// expects a different value.
		assertEquals(0xFF22CC64, ((TextView) TestSupport.row(income, 0).findViewById(R.id.detail_label_title)).getCurrentTextColor());

		pager.setCurrentItem(2);
		XListView expense = records(activity.scoreRuleTab, 1);
		assertEquals("-100 兑换 流明咖啡中杯券", record(expense, 0));
		assertEquals(0xFFE1413E, ((TextView) TestSupport.row(expense, 0).findViewById(R.id.detail_label_title)).getCurrentTextColor());
	}

	@Test
	public void theNextPageIsEmptyAndSaysSo() throws Exception {
		ScoreListActivity activity = open();
		XListView all = records(activity.scoreDetailTab, 3);
		// The footer click asks for the next page; the stub has none, so the no-more-data toast
		// appears and the adapter stays at 5, the 3 records plus the two extra entries.
		all.getFooterView().performClick();
		final String noMore = context.getString(R.string.no_more_data);
		TestSupport.waitUntil("the no-more toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return noMore.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(5, all.getAdapter().getCount());
	}

	@Test
	public void theRulesOpenTheRulesPage() throws Exception {
		ScoreListActivity activity = open();
		// Clicking title_back_im1 must start ScoreRuleActivity; the captured intent is then
		// launched to check the rules screen starts from it.
		activity.findViewById(R.id.title_back_im1).performClick();
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(ScoreRuleActivity.class.getName(), next.getComponent().getClassName());
		TestSupport.launch(ScoreRuleActivity.class, next);
	}
}
