/*
 * Drives MarketActivity under Robolectric against the test server, launching it with a MallInfo
 * extra and returning only once shop rows have rendered. The row helpers pick whichever list is
 * showing: the sticky feature list's first child or the search-results list. They read or click
 * rows by inflating each adapter position afresh, skipping header and footer positions. The tests
 * cover floor caching by version in a JSON file, feature tabs and paging, action-bar search,
 * collecting shops and collect broadcasts, and the shop, map, bottom-menu and banner launches.
 * setUp resets shared state before each test so that none inherits stored floors from another.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The mall screen, started as the home feed starts it (a MallInfo with id and name under "market"). */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

	/**
	 * Path of the mall's stored data, which the first test reads, edits and rewrites to steer
	 * where floors come from.
	 */
	private static final String STORE = "/data/data/com.nordarex.ips.mobile.assistant/data/store/1/1.json";

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Started before signing in or launching, since every open() waits on data served from
		// here.
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// File.delete simply returns false when the file is absent, so this is harmless on a fresh
		// run and guarantees the first open in each test has no stored floors.
		new File(STORE).delete();
		TestSupport.signIn("10001", "tok-10001", 0);
		// The bottom-menu test expects this city id (1) in the extra passed to
		// RecommendSelectionActivity.
		CityInfo.saveCityId(context, 1);
	}

	/**
	 * Only the id and name are set on the MallInfo; floors and shops must come from the server or
	 * the stored file.
	 */
	private MarketActivity open() throws Exception {
		MallInfo market = new MallInfo();
		market.setMallId(1);
		market.setMallName("星河汇购物中心");
		Intent intent = new Intent(context, MarketActivity.class);
		intent.putExtra("market", market);
		final ActivityController<MarketActivity> controller = TestSupport.launch(MarketActivity.class, intent);
		final MarketActivity activity = controller.get();
		// Blocks until at least one shop row renders, so every test starts with the first feature
		// page loaded.
		TestSupport.waitUntil("the mall's shops", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowNames(activity).size() > 0;
			}
		});
		return activity;
	}

	private static ListView shopList(MarketActivity activity) {
		// Assumes the sticky list holds its ListView as child 0; the cast fails otherwise.
		return (ListView) activity.stickyList.getChildAt(0);
	}

	/** The shop names of the list shown (feature list or search results), as the rows show them. */
	private static List<String> rowNames(MarketActivity activity) {
		// While a search result is showing, stickyList is GONE and the results live in list_view,
		// so the helper follows whichever is visible.
		ListView list = activity.stickyList.getVisibility() == View.VISIBLE ? shopList(activity)
				: (ListView) activity.findViewById(R.id.list_view);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		if (adapter == null) {
			return names;
		}
		// The ListView's adapter counts header and footer views too, so with 1 header, 4 shops and
		// 1 footer the count is 6 and i runs from 1 to 4.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate a new row, so the text read reflects
			// the adapter's current data rather than what is on screen.
			View row = adapter.getView(i, null, list);
			// Rows whose activity_swipe view is hidden are not counted as shops.
			if (row.findViewById(R.id.activity_swipe).getVisibility() != View.VISIBLE) {
				continue;
			}
			// A discount row shows shop_to_address_rl and carries its name in loc_text11 rather
			// than loc_text.
			boolean discount = row.findViewById(R.id.shop_to_address_rl).getVisibility() == View.VISIBLE;
			names.add(((TextView) row.findViewById(discount ? R.id.loc_text11 : R.id.loc_text)).getText().toString());
		}
		return names;
	}

	private static View row(MarketActivity activity, String name) {
		ListView list = activity.stickyList.getVisibility() == View.VISIBLE ? shopList(activity)
				: (ListView) activity.findViewById(R.id.list_view);
		// Unlike rowNames, this matches either name field and does not skip hidden rows; it throws
		// AssertionError when nothing matches.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.loc_text);
			TextView text1 = (TextView) row.findViewById(R.id.loc_text11);
			if (name.equals(text.getText().toString()) || name.equals(text1.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void clickRow(MarketActivity activity, String name) {
		ListView list = activity.stickyList.getVisibility() == View.VISIBLE ? shopList(activity)
				: (ListView) activity.findViewById(R.id.list_view);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Matches on loc_text only, then clicks with the wrapped-adapter index as both
			// position and id.
			if (name.equals(((TextView) row.findViewById(R.id.loc_text)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the feature tab with this title in the list's header. */
	private static void tapFeature(MarketActivity activity, String title) {
		List<View> found = new ArrayList<View>();
		findTexts(activity.imageGroup, title, found);
		// The title's parent is what gets clicked, so the tab must have a clickable parent around
		// its tv_node_title.
		assertFalse("feature tab " + title, found.isEmpty());
		((View) found.get(0).getParent()).performClick();
	}

	/**
	 * Depth-first walk that collects every tv_node_title whose text equals the title, not just the
	 * first.
	 */
	private static void findTexts(View view, String text, List<View> found) {
		if (view instanceof TextView && view.getId() == R.id.tv_node_title
				&& text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findTexts(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
	}


	@Test
	public void loadsTheMallAndKeepsItsFloorsByVersion() throws Exception {
		MarketActivity activity = open();

		assertEquals("星河汇购物中心", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		List<String> names = rowNames(activity);
		// The first feature, 推荐, holds four visible shops.
		assertEquals(4, names.size());
		assertTrue(names.contains("流明咖啡 Lumen Coffee"));
		// the floor of the shop, from the mall's floors
		assertEquals("1F", ((TextView) row(activity, "流明咖啡 Lumen Coffee").findViewById(R.id.loc_level)).getText().toString());
		// the banners with their dots, and the feature tabs in the header
		assertEquals(2, activity.dotViews.length);
		List<View> tabs = new ArrayList<View>();
		findTexts(activity.imageGroup, "美食", tabs);
		// Exactly one tab titled 美食, so tapFeature will hit a single target.
		assertEquals(1, tabs.size());

		JSONObject stored = new JSONObject(new com.nordarex.ips.mobile.assistant.storage.FileOperator().readFile(STORE));
		// After the first load the server's version 3 and its two floors have been written to the
		// stored file.
		assertEquals(3, stored.getInt("ver"));
		assertEquals(2, stored.getJSONArray("floors").length());

		// a second visit holds version 3, the server's: the floors come from the stored file
		activity.finish();
		// Renaming the first stored floor marks which source the next visit uses: "1F (stored)"
		// can only come from the file.
		stored.getJSONArray("floors").getJSONObject(0).put("name", "1F (stored)");
		new com.nordarex.ips.mobile.assistant.storage.FileOperator().writeFile(STORE, stored.toString());
		MarketActivity again = open();
		assertEquals(2, again.market.getFloors().size());
		// Same version in file and server, so the stored floors win.
		assertEquals("1F (stored)", ((TextView) row(again, "流明咖啡 Lumen Coffee").findViewById(R.id.loc_level)).getText().toString());
		// an older stored version is replaced by the server's floors
		again.finish();
		// Lowering the stored version to 2 makes it older than the server's 3.
		stored.put("ver", 2);
		new com.nordarex.ips.mobile.assistant.storage.FileOperator().writeFile(STORE, stored.toString());
		MarketActivity third = open();
		assertEquals("1F", ((TextView) row(third, "流明咖啡 Lumen Coffee").findViewById(R.id.loc_level)).getText().toString());
		// The file is rewritten with the server's version after the refresh.
		assertEquals(3, new JSONObject(new com.nordarex.ips.mobile.assistant.storage.FileOperator().readFile(STORE)).getInt("ver"));
	}

	@Test
	public void featureTabsAndLoadMore() throws Exception {
		final MarketActivity activity = open();

		tapFeature(activity, "美食");
		TestSupport.waitUntil("the food feature", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The food feature holds two shops.
				return rowNames(activity).size() == 2;
			}
		});
		assertTrue(rowNames(activity).contains("青禾火锅"));

		// back to the first feature: its loaded page is shown again
		tapFeature(activity, "推荐");
		// Asserted with no wait, so switching back must show the already loaded page at once.
		assertEquals(4, rowNames(activity).size());

		// load more: the feature has no second page
		ShadowToast.reset();
		// Clicking the footer asks for the next page of the current feature.
		activity.stickyList.getmFooter().performClick();
		TestSupport.waitUntil("the empty second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(context.getString(R.string.no_data_tip), ShadowToast.getTextOfLatestToast());
		// With no second page the footer is hidden and the list keeps its four rows.
		assertEquals(View.GONE, activity.stickyList.getmFooter().getVisibility());
		assertEquals(4, rowNames(activity).size());
	}

	@Test
	public void searchesTheMallFromTheActionBar() throws Exception {
		final MarketActivity activity = open();
		// The options menu is read through the shadow, so the activity must have created it by
		// this point.
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		MenuItem item = menu.findItem(R.id.action_search);
		// Expanding the search item reveals the search_win overlay.
		item.expandActionView();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_win).getVisibility());

		((SearchView) item.getActionView()).setQuery("咖啡", true);
		TestSupport.waitUntil("the search results", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.list_view).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, activity.stickyList.getVisibility());
		List<String> names = rowNames(activity);
		assertEquals(1, names.size());
		assertEquals("流明咖啡 Lumen Coffee", names.get(0));
		// Submitting collapses the search item and hides search_win again.
		assertFalse(item.isActionViewExpanded());
		assertEquals(View.GONE, activity.findViewById(R.id.search_win).getVisibility());

		// a result opens its shop
		clickRow(activity, "流明咖啡 Lumen Coffee");
		Intent shop = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(101, shop.getIntExtra("extra_shop_id", -1));

		// back leaves the results for the feature list
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.stickyList.getVisibility());
		assertEquals(4, rowNames(activity).size());

		// nothing found: a message, the feature list stays
		ShadowToast.reset();
		// The item was collapsed by the previous submit, so it is expanded again before the second
		// query.
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery("没有这种店", true);
		TestSupport.waitUntil("the empty search", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(context.getString(R.string.product_not_found_tip), ShadowToast.getTextOfLatestToast());
		// An empty search leaves the feature list in place.
		assertEquals(View.VISIBLE, activity.stickyList.getVisibility());
	}

	@Test
	public void collectsAShopAndFollowsCollectBroadcasts() throws Exception {
		final MarketActivity activity = open();
		// Lumen Coffee is already collected when the mall loads.
		assertEquals(context.getString(R.string.shop_collected),
				((TextView) row(activity, "流明咖啡 Lumen Coffee").findViewById(R.id.tv_addcolect)).getText().toString());

		row(activity, "青禾火锅").findViewById(R.id.tv_addcolect).performClick();
		// The row is rebuilt on each poll, so the wait sees the label change once the collect
		// reply lands.
		TestSupport.waitUntil("the collect reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return context.getString(R.string.shop_collected).equals(
						((TextView) row(activity, "青禾火锅").findViewById(R.id.tv_addcolect)).getText().toString());
			}
		});
		// the server keeps it: the next visit shows it collected
		MarketActivity again = open();
		assertEquals(context.getString(R.string.shop_collected),
				((TextView) row(again, "青禾火锅").findViewById(R.id.tv_addcolect)).getText().toString());
		again.finish();

		// the shop screen reports a change for this mall: the row follows
		Intent changed = new Intent("extra_is_collect");
		changed.putExtra("extra_shop_id", 104);
		changed.putExtra("extra_market_id", 1);
		context.sendBroadcast(changed);
		TestSupport.waitUntil("the broadcast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return context.getString(R.string.shop_collected).equals(
						((TextView) row(activity, "小星星童装").findViewById(R.id.tv_addcolect)).getText().toString());
			}
		});
		// a busy server: the row keeps its state
		Backend.get().failNext("do_shop_collection");
		row(activity, "跃动运动 MoveOn Sports").findViewById(R.id.tv_addcolect).performClick();
		TestSupport.waitUntil("the failed collect reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Done once no dialog is showing, whether none opened or one opened and closed.
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(context.getString(R.string.shop_collect),
				((TextView) row(activity, "跃动运动 MoveOn Sports").findViewById(R.id.tv_addcolect)).getText().toString());

		// another mall's change leaves the rows alone
		Intent other = new Intent("extra_is_collect");
		other.putExtra("extra_shop_id", 103);
		other.putExtra("extra_market_id", 2);
		context.sendBroadcast(other);
		// No wait follows, so the main looper is drained here to deliver the broadcast before the
		// check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(context.getString(R.string.shop_collect),
				((TextView) row(activity, "跃动运动 MoveOn Sports").findViewById(R.id.tv_addcolect)).getText().toString());
	}

	@Test
	public void opensAShopAndShowsADiscountShopOnTheMap() throws Exception {
		final MarketActivity activity = open();
		// A plain row opens ShopActivity_ with shop id 102 and the mall passed on under "market".
		clickRow(activity, "青禾火锅");
		Intent shop = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(102, shop.getIntExtra("extra_shop_id", -1));
		assertEquals(1, ((MallInfo) shop.getSerializableExtra("market")).getMallId());

		tapFeature(activity, "折扣");
		TestSupport.waitUntil("the discount feature", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The discount feature holds three shops.
				return rowNames(activity).size() == 3;
			}
		});
		View sports = row(activity, "跃动运动 MoveOn Sports");
		assertEquals(View.VISIBLE, sports.findViewById(R.id.shop_to_address_rl).getVisibility());
		TextView level = (TextView) sports.findViewById(R.id.loc_level1);
		assertEquals("2F", level.getText().toString());
		// The floor label in a discount row opens MapActivity with floor_id "12", f_id "5103",
		// showshop true and the mall's two floors under "mark".
		level.performClick();
		Intent map = TestSupport.nextStarted(activity);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("12", map.getStringExtra("floor_id"));
		assertEquals("5103", map.getStringExtra("f_id"));
		assertTrue(map.getBooleanExtra("showshop", false));
		MallInfo mark = (MallInfo) map.getSerializableExtra("mark");
		assertEquals(2, mark.getFloors().size());
		assertTrue(((Category) mark.getFloors().get(0)).getSummary().endsWith("map_11.zip"));

		// The discount block itself opens the shop screen for shop 103.
		sports.findViewById(R.id.shop_to_address_rl).performClick();
		shop = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(103, shop.getIntExtra("extra_shop_id", -1));
	}

	@Test
	public void bottomMenuAndBanners() throws Exception {
		final MarketActivity activity = open();

		// The bottom menu items are found by fixed numeric ids; in turn they start
		// RecommendSelectionActivity with city 1, MapActivity with this mall, and
		// UserCollectActivity.
		activity.findViewById(300000).performClick();
		Intent recommend = TestSupport.nextStarted(activity);
		assertEquals(RecommendSelectionActivity.class.getName(), recommend.getComponent().getClassName());
		assertEquals(1, recommend.getIntExtra("city_id", 0));
		activity.findViewById(300001).performClick();
		Intent map = TestSupport.nextStarted(activity);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(1, ((MallInfo) map.getSerializableExtra("mark")).getMallId());
		activity.findViewById(300002).performClick();
		assertEquals(UserCollectActivity.class.getName(),
				TestSupport.nextStarted(activity).getComponent().getClassName());

		// the dots follow the banner shown
		((ViewPager) ((View) activity.bannerViews.get(0)).getParent()).setCurrentItem(1);
		assertEquals(R.drawable.page_indicator_selected, shadowOf(activity.dotViews[1].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator, shadowOf(activity.dotViews[0].getBackground()).getCreatedFromResId());

		// banner 1: a shop; banner 2: the discount feature
		((View) activity.bannerViews.get(0)).performClick();
		Intent shop = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(101, shop.getIntExtra("extra_shop_id", -1));
		((View) activity.bannerViews.get(1)).performClick();
		// The second banner switches to the discount feature, which has three shops.
		TestSupport.waitUntil("the banner's feature", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowNames(activity).size() == 3;
			}
		});
	}
}
