/*
 * Tests the city discount list. open() launches it for city 1 and polls until the list's data
 * adapter has rows. rows() unwraps the HeaderViewListAdapter the XListView puts around the data
 * adapter, so counts and positions exclude its header and footer. row() asks the data adapter for
 * a fresh view at one position, so a row can be read without laying out the list.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The city's discount list, as the home screen's quick menu (item 1) opens it. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSelectionActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	private RecommendSelectionActivity open() throws Exception {
		Intent intent = new Intent(context, RecommendSelectionActivity.class);
		intent.putExtra("city_id", 1);
		final RecommendSelectionActivity activity = TestSupport.launch(RecommendSelectionActivity.class, intent).get();
		TestSupport.waitUntil("the discount list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is null until the activity sets it, so both conditions are needed
				// before counting.
				return rows(activity) != null && rows(activity).getCount() > 0;
			}
		});
		return activity;
	}

	private static XListView list(RecommendSelectionActivity activity) {
		return (XListView) activity.findViewById(R.id.discount_list);
	}

	private static ListAdapter rows(RecommendSelectionActivity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		// Once the list has an adapter it is expected to be the header wrapper, so the cast goes
		// straight to the wrapped data adapter.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private static View row(RecommendSelectionActivity activity, int position) {
		// Passing null as the convertView makes the adapter inflate a new row each time.
		return rows(activity).getView(position, null, list(activity));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCitysDiscountsAndAnEmptyNextPage() throws Exception {
		RecommendSelectionActivity activity = open();

		assertEquals(5, rows(activity).getCount());
		View first = row(activity, 0);
		assertEquals("流明咖啡 Lumen Coffee", text(first, R.id.item_discount_name));
		assertEquals("星河汇购物中心", text(first, R.id.item_discount_position));
		assertEquals("新品拿铁第二杯半价(2024-05-01 至 2024-06-30)", text(first, R.id.item_discount_info));
		// For the first discount one marker is shown and the other hidden, which checks that the
		// marker follows the row's data.
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_discount_hui).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.item_discount_zhe).getVisibility());

		// The footer click asks for the next page; the backend's next page is empty, so only a
		// toast appears.
		list(activity).getFooterView().performClick();
		TestSupport.waitUntil("the empty page toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return context.getString(R.string.toast_empty_data).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The empty page must leave the five rows already shown in place.
		assertEquals(5, rows(activity).getCount());
	}

	@Test
	public void aRowOpensTheShopsActivity() throws Exception {
		RecommendSelectionActivity activity = open();
		XListView list = list(activity);

		// XListView positions count its header views, so data row 1 is clicked at 1 plus the
		// header count.
		list.performItemClick(row(activity, 1), 1 + list.getHeaderViewsCount(), 1);

		Intent next = TestSupport.nextStarted(activity);
		assertEquals(ShopActivityActivity.class.getName(), next.getComponent().getClassName());
		// Row 1's extras carry the activity, shop and market ids of that discount, with action 1
		// and go_mall set.
		assertEquals(3, next.getIntExtra("activity_id", -1));
		assertEquals(103, next.getIntExtra("shop_id", -1));
		assertEquals(1, next.getIntExtra("market_id", -1));
		assertEquals(1, next.getIntExtra("action", -1));
		assertTrue(next.getBooleanExtra("go_mall", false));
	}

	@Test
	public void theMallNameOpensTheMall() throws Exception {
		RecommendSelectionActivity activity = open();

		// The mall name is a separate click target inside the row and opens the mall screen rather
		// than the shop's activity.
		row(activity, 3).findViewById(R.id.item_discount_position).performClick();

		Intent next = TestSupport.nextStarted(activity);
		assertEquals(MarketActivity.class.getName(), next.getComponent().getClassName());
		MallInfo market = (MallInfo) next.getSerializableExtra("market");
		assertEquals(2, market.getMallId());
		assertEquals("中关村云集商场", market.getMallName());
	}
}
