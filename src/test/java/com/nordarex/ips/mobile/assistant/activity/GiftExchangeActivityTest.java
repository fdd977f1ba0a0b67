/*
 * Robolectric tests of the gift exchange screen, whose view pager holds two fragments listing the
 * city's gifts in different orders. setUp signs user 10001 in and saves city 1, but the screen
 * also needs city_id in its Intent: without it, the screen toasts and finishes. gifts looks
 * through the fragment manager for the wanted tab and waits until its list has loaded from the
 * stub server.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.fragment.GiftFragment;
import com.nordarex.ips.mobile.assistant.fragment.TabTwoFragment;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.view.GiftExchangeDialog;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gifts in two sort tabs, started as the points mall's exchange entry starts it (city_id). */
@RunWith(RobolectricTestRunner.class)
public class GiftExchangeActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
		CityInfo.saveCityId(context, 1);
	}

	private GiftExchangeActivity open(Intent intent) {
		return TestSupport.launch(GiftExchangeActivity.class, intent).get();
	}

	/** The list of the tab of that type once it shows the given number of gifts. */
	private static XListView gifts(final GiftExchangeActivity activity, final Class<? extends Fragment> tab, final int count)
			throws Exception {
		// A one-element array lets the anonymous Callable hand back the list it finds.
		final XListView[] list = new XListView[1];
		TestSupport.waitUntil(count + " gifts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
					// Fragments whose view is not yet built are skipped, and the last fragment of
					// the wanted type that has a view wins.
					if (tab.isInstance(f) && f.getView() != null) {
						list[0] = (XListView) f.getView().findViewById(R.id.ptrlv_activities);
					}
				}
				// The adapter holds the list's header and footer besides the gifts, so 8 gifts
				// give a count of 10.
				return list[0] != null && list[0].getAdapter().getCount() == count + 2;
			}
		});
		return list[0];
	}

	private static String name(ListView list, int position) {
		return ((TextView) TestSupport.row(list, position).findViewById(R.id.exchange_name)).getText().toString();
	}

	@Test
	public void giftsByClicksAndByListingTimeOpenTheirDetailsOrTheExchange() throws Exception {
		GiftExchangeActivity activity = open(new Intent(context, GiftExchangeActivity.class).putExtra("city_id", 1));
		XListView byClicks = gifts(activity, GiftFragment.class, 8);
		assertEquals("极客数码贴膜券", name(byClicks, 0));
		assertEquals("50积分", ((TextView) TestSupport.row(byClicks, 0).findViewById(R.id.exchange_points)).getText().toString());
		// Row 5 is sold out, so its exchange button shows the sold-out label and is disabled.
		TextView soldOut = (TextView) TestSupport.row(byClicks, 5).findViewById(R.id.exchange);
		assertEquals("云集商场帆布袋", name(byClicks, 5));
		assertEquals("已抢完", soldOut.getText().toString());
		assertFalse(soldOut.isEnabled());

		// The exchange button opens a GiftExchangeDialog in place rather than starting a screen.
		// It is dismissed so that later dialog lookups do not find it.
		TestSupport.row(byClicks, 0).findViewById(R.id.exchange).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GiftExchangeDialog);
		ShadowDialog.getLatestDialog().dismiss();

		((ViewPager) activity.findViewById(R.id.id_gift_vp_view_pager)).setCurrentItem(1);
		XListView byTime = gifts(activity, TabTwoFragment.class, 8);
		assertEquals("10元代金券", name(byTime, 0));
		View row = TestSupport.row(byTime, 1);
		// performItemClick takes adapter positions, so the header count is added to reach data row
		// 1.
		byTime.performItemClick(row, 1 + byTime.getHeaderViewsCount(), 0);
		Intent gift = TestSupport.nextStarted(activity);
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		// The second row in listing-time order is coupon 9, and a row tap opens its details rather
		// than the exchange dialog.
		assertEquals(9, gift.getIntExtra("couponid", 0));

		// The footer asks for the next page, and the stub server has no more gifts, so the
		// no-more-data toast is awaited.
		byTime.getFooterView().performClick();
		TestSupport.waitUntil("the no-more toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theRulesButtonOpensTheRules() throws Exception {
		GiftExchangeActivity activity = open(new Intent(context, GiftExchangeActivity.class).putExtra("city_id", 1));
		activity.findViewById(R.id.btn_right).performClick();
		assertEquals(ScoreRuleActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void withoutACityItToastsAndCloses() throws Exception {
		GiftExchangeActivity activity = open(new Intent(context, GiftExchangeActivity.class));
		// The toast is read at once, so the screen raises it and finishes during the launch
		// itself.
		assertEquals("获取城市id失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
