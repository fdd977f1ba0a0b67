/*
 * Tests CouponActivity's two pages, all coupons and the still-valid ones, for signed-in user
 * 10001. A coupon can first be exchanged through ApiRequest.post with the user params added by
 * BaseActivity, so the pages hold more coupons. coupons() waits on a tab fragment's view until its
 * list adapter holds the coupons plus two extra rows, then returns that list. The second test
 * pages through the footer until nothing more comes and then makes the server fail.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static com.nordarex.ips.mobile.assistant.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/** The user's coupons, started as the user center's coupon entry starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	private CouponActivity open() {
		return TestSupport.launch(CouponActivity.class, new Intent(context, CouponActivity.class)).get();
	}

	/** The tab's list once it shows the given number of coupons. */
	private static XListView coupons(final Fragment tab, final int listId, final int count) throws Exception {
		TestSupport.waitUntil(count + " coupons", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getView() stays null until the fragment has a view. The adapter counts two rows
				// beyond the coupons, so a count of 2 means 4 adapter rows.
				return tab.getView() != null
						&& ((ListView) tab.getView().findViewById(listId)).getAdapter().getCount() == count + 2;
			}
		});
		return (XListView) tab.getView().findViewById(listId);
	}

	private static String name(ListView list, int position) {
		return ((TextView) TestSupport.row(list, position).findViewById(R.id.activity_title)).getText().toString();
	}

	@Test
	public void allCouponsAndTheValidOnesOpenTheirCodeOnTheGiftPage() throws Exception {
		// a second coupon, still valid, exchanged as GiftExchangeDialog exchanges it
		JSONObject body = new JSONObject();
		BaseActivity.addUserParams(body);
		// Exchanges gift 2 before launch, so the all page lists two coupons and the valid page
		// one.
		ApiRequest.post("http://api.example/index.php/Home/Exchange/gift_exchange", body.put("request", "gift_exchange").put("id", 2).toString());

		CouponActivity activity = open();
		XListView all = coupons(activity.allCouponsPage, R.id.ptrlv_activities, 2);
		assertEquals("星河汇停车券2小时", name(all, 0));
		assertEquals("流明咖啡中杯券", name(all, 1));
		// For the exchanged coupon, the status view shows its exchange code.
		assertEquals("58120317", ((TextView) TestSupport.row(all, 1).findViewById(R.id.status)).getText().toString());

		((ViewPager) activity.findViewById(R.id.coupon_viewpager)).setCurrentItem(1);
		XListView valid = coupons(activity.myCouponsPage, R.id.overdeu_list, 1);
		assertEquals("星河汇停车券2小时", name(valid, 0));

		// Row 1 is the coffee coupon with code 58120317. Its position adds the header count
		// because performItemClick takes adapter positions.
		all.performItemClick(TestSupport.row(all, 1), 1 + all.getHeaderViewsCount(), 0);
		Intent gift = TestSupport.nextStarted(activity);
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(1, gift.getIntExtra("couponid", 0));
		assertTrue(gift.hasExtra("source"));
		assertEquals("58120317", gift.getStringExtra("exchangecode"));
		assertTrue(gift.getStringExtra("exchang_url").contains("code=58120317"));
	}

	@Test
	public void theNextPageIsEmptyAndABusyServerSaysSo() throws Exception {
		CouponActivity activity = open();
		XListView all = coupons(activity.allCouponsPage, R.id.ptrlv_activities, 1);
		// The footer click asks for the next page. With only one coupon there is nothing more, so
		// the no-more toast shows.
		all.getFooterView().performClick();
		waitForToast(context.getString(R.string.no_more_coupon));

		// failNext makes the next coupon_list request fail. The same footer click then toasts the
		// busy message, and the list keeps its three rows: one coupon plus two extra.
		Backend.get().failNext("coupon_list");
		all.getFooterView().performClick();
		waitForToast("没有查到数据");
		assertEquals(3, all.getAdapter().getCount());
	}
}
