/*
 * Drives UserCollectActivity, the signed-in user's favourite shops, against the stub backend.
 * waitForCount polls until the list has an adapter holding the expected rows, and name reads a
 * row's shop name. The tests cover ordering, opening a shop, deleting in edit mode and a failed
 * list request.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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

import stubserver.Backend;

/** The user's favourite shops, started as UserCenterActivity starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class UserCollectActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn("10001", "tok-10001", 0);
	}

	private UserCollectActivity open() {
		return TestSupport.launch(UserCollectActivity.class, new Intent(context, UserCollectActivity.class)).get();
	}


	private static void waitForCount(final ListView list, final int n) throws Exception {
		TestSupport.waitUntil(n + " favourites", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter may be null before the list is filled, so the null check keeps the
				// poll from throwing; rows are counted without header and footer views.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
	}

	private static String name(ListView list, int position) {
		return ((TextView) TestSupport.row(list, position).findViewById(R.id.collect_itemShopNamTxt)).getText().toString();
	}

	@Test
	public void favouritesAreListedLastAddedFirst() throws Exception {
		ListView list = (ListView) open().findViewById(R.id.collect_list_view);
		waitForCount(list, 2);
		// The test expects the later-added shop at position 0 and Lumen Coffee, with its mall, at
		// position 1.
		assertEquals("极客数码 GeekHub", name(list, 0));
		assertEquals("流明咖啡 Lumen Coffee", name(list, 1));
		assertEquals("星河汇购物中心",
				((TextView) TestSupport.row(list, 1).findViewById(R.id.collect_itemShopLocateTxt)).getText().toString());
	}

	@Test
	public void aTappedFavouriteOpensItsShop() throws Exception {
		UserCollectActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.collect_list_view);
		waitForCount(list, 2);

		// The position handed to performItemClick counts header views, so row 1 is clicked at 1
		// plus the header count; the started ShopActivity_ gets market 1 and shop 101.
		list.performItemClick(TestSupport.row(list, 1), 1 + list.getHeaderViewsCount(), 0);
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("extra_market_id", -1));
		assertEquals(101, next.getIntExtra("extra_shop_id", -1));
	}

	@Test
	public void editModeDeletesTheCheckedFavouritesAndBackLeavesIt() throws Exception {
		UserCollectActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.collect_list_view);
		waitForCount(list, 2);
		View edit = activity.findViewById(R.id.contant_titlebar_edit);
		View back = activity.findViewById(R.id.contant_titlebar_back_index);

		// The first edit click enters edit mode, showing btn_right_text and the row checkboxes;
		// the second click, with row 0 checked, deletes it and leaves 1 row.
		edit.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_right_text).getVisibility());
		CheckBox box = (CheckBox) TestSupport.row(list, 0).findViewById(R.id.mycollect_checkCb);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setChecked(true);
		edit.performClick();
		waitForCount(list, 1);
		assertEquals("流明咖啡 Lumen Coffee", name(list, 0));

		// In edit mode back only leaves edit mode, hiding the checkboxes and restoring btn_left; a
		// second back finishes the screen.
		back.performClick();
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, TestSupport.row(list, 0).findViewById(R.id.mycollect_checkCb).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_left).getVisibility());
		back.performClick();
		assertTrue(activity.isFinishing());

		// Reopening still shows 1 favourite, so the deletion reached the backend and not just the
		// adapter.
		ListView again = (ListView) open().findViewById(R.id.collect_list_view);
		waitForCount(again, 1);
	}

	@Test
	public void aBusyServerSaysTheListFailed() throws Exception {
		// failNext makes only the next collection_list call fail, which the screen must report
		// with the shop_collection_list_fail toast.
		Backend.get().failNext("collection_list");
		open();
		TestSupport.waitUntil("the failure toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getString(R.string.shop_collection_list_fail)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
