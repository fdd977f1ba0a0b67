/*
 * Robolectric tests of the find tab against the stub server. The saved city id selects the hot
 * keys and the scope of the search. The tests type or tap keywords, wait for the result list or a
 * toast, then check rows, the history list and the Intents that result taps start. open saves the
 * city before the launch and blocks until the hot-key grid has rows, so each test begins with the
 * city's data loaded. The row helpers shift every index past the XListView's header.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's find tab, started as HomeActivityE starts it (is_tab_mode). */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	private Context context;
	/**
	 * Set by open and read by every helper, so open must run first in each test.
	 */
	private FindActivity_ activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	private void open(int cityId) throws Exception {
		// The city id is saved before the launch so that the screen sees it when it starts. Tests
		// pass 2 to get 上海's keys and 1 for the other city's shops and mall.
		CityInfo.saveCityId(context, cityId);
		Intent intent = new Intent(context, FindActivity_.class);
		intent.putExtra("is_tab_mode", true);
		activity = TestSupport.launch(FindActivity_.class, intent).get();
		TestSupport.waitUntil("the hot keys", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				GridView grid = (GridView) activity.findViewById(R.id.hot_keys_grid);
				// The grid counts as loaded only once it has an adapter with at least one key, so
				// a grid that is still empty keeps the wait going.
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
	}

	private EditText edit() {
		return (EditText) activity.findViewById(R.id.edit_search_str);
	}

	private XListView results() {
		return (XListView) activity.findViewById(R.id.lv_search_result);
	}

	private ListView history() {
		return (ListView) activity.findViewById(R.id.lv_history_list);
	}

	/** The rows' own data count of the result list (without its refresh header and load-more footer). */
	private int resultCount() {
		ListAdapter adapter = results().getAdapter();
		// For example, a refresh header and a load-more footer around one shop make the adapter
		// count 3, and this returns 3 - 1 - 1 = 1. A list with no adapter yet counts as 0.
		return adapter == null ? 0 : adapter.getCount() - results().getHeaderViewsCount() - results().getFooterViewsCount();
	}

	private View resultRow(int index) {
		XListView list = results();
		// A new row view is built from the adapter for the data at index, shifted by the header
		// count, with no recycled view passed in.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void clickResult(int index) {
		XListView list = results();
		int position = list.getHeaderViewsCount() + index;
		// The item id is read at the same adapter position, so the click listener gets the
		// position and id that a real tap on that row would give.
		list.performItemClick(resultRow(index), position, list.getItemIdAtPosition(position));
	}

	/** Types the keyword into the search box and presses Enter, then waits for the toast or the rows. */
	private void typeAndSearch(String keyword, final int rows, final String toast) throws Exception {
		ShadowToast.reset();
		// The box is focused first because focus itself changes the screen, folding the filter
		// panel away, as the history test shows.
		edit().requestFocus();
		edit().setText(keyword);
		// Both a down and an up Enter event are sent, so the search fires whichever half of the
		// key press the box listens for.
		edit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(rows, toast);
	}

	private void waitFor(final int rows, final String toast) throws Exception {
		TestSupport.waitUntil("the search result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// When a toast is given, only its text counts and the rows are ignored. Otherwise
				// the list must be visible and hold exactly rows data rows, so waitFor(0, null)
				// would wait for a visible empty list.
				if (toast != null) {
					return toast.equals(ShadowToast.getTextOfLatestToast());
				}
				return results().getVisibility() == View.VISIBLE && resultCount() == rows;
			}
		});
	}

	@Test
	public void hotKeysOfTheSavedCityAreShownAndATappedKeySearchesTheCity() throws Exception {
		open(2);
		GridView grid = (GridView) activity.findViewById(R.id.hot_keys_grid);
		// City 2 has five hot keys, and the first one is 咖啡.
		assertEquals(5, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("咖啡", text(first, R.id.text_find_list_item));

		// 电影 (second key of 上海): the city's cinema, in 滨江天地广场
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		waitFor(1, null);
		assertEquals("电影", edit().getText().toString());
		// While results are shown, the history list and the filter panel are hidden.
		assertEquals(View.GONE, history().getVisibility());
		View row = resultRow(0);
		assertEquals("云端影城 Cloud Cinema", text(row, R.id.value_text_find_result));
		assertEquals("滨江天地广场", text(row, R.id.key_text_find_result));
		assertEquals(View.GONE, activity.findViewById(R.id.filterPanel).getVisibility());
	}

	@Test
	public void typedSearchListsShopsLoadsMoreAndReportsEmptyInput() throws Exception {
		open(1);
		typeAndSearch("咖啡", 1, null);
		assertEquals("流明咖啡 Lumen Coffee", text(resultRow(0), R.id.value_text_find_result));

		// load more: the footer asks for page 2, which holds nothing more
		ShadowToast.reset();
		// The footer asks for the next page. The toast record was reset just before, so the
		// no_result toast awaited next comes from this request.
		results().getFooterView().performClick();
		waitFor(0, context.getString(R.string.no_result));
		// An empty second page leaves the first page's single row in place.
		assertEquals(1, resultCount());

		typeAndSearch("没有这种店", 0, context.getString(R.string.no_result));
		// Blank input made only of spaces is refused as empty, with the empty-keyword toast rather
		// than a search.
		typeAndSearch("  ", 0, context.getString(R.string.search_keyword_empty));
	}

	@Test
	public void historyKeepsTheKeywordsReplaysOneAndClears() throws Exception {
		open(1);
		View panel = activity.findViewById(R.id.filterPanel);
		TextView cancel = (TextView) activity.findViewById(R.id.tv_cancel_list);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// focusing the search box folds the scan panel away and, once the animation ends, shows cancel
		edit().requestFocus();
		assertEquals(View.GONE, panel.getVisibility());
		// Idling the main looper for a second lets the fold animation finish, and the cancel
		// button is shown only at its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, cancel.getVisibility());

		typeAndSearch("咖啡", 1, null);
		typeAndSearch("火锅", 1, null);
		// Cancel empties the box, shows the history and the filter panel again, and hides the
		// results. After the idle, the cancel button is hidden too.
		cancel.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, cancel.getVisibility());
		assertEquals(View.VISIBLE, history().getVisibility());
		assertEquals(View.GONE, results().getVisibility());
		assertEquals("", edit().getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.filterPanel).getVisibility());

		// header (hot keys), 火锅, 咖啡, footer (clear)
		ListView list = history();
		// Four rows means the header, the two keywords and the clear footer. The newest keyword
		// comes first, so 火锅 sits above 咖啡.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("火锅", text(list.getAdapter().getView(1, null, list), R.id.item_text));
		assertEquals("咖啡", text(list.getAdapter().getView(2, null, list), R.id.item_text));

		ShadowToast.reset();
		// Position 2 is 咖啡, the older keyword. Tapping it runs that search again, and it gives
		// back its one shop.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		waitFor(1, null);
		assertEquals("流明咖啡 Lumen Coffee", text(resultRow(0), R.id.value_text_find_result));

		cancel.performClick();
		// The last adapter position is the footer, whose text is the clear-history label.
		View clear = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(context.getString(R.string.clear_search_history), ((TextView) clear).getText().toString());
		clear.performClick();
		// After clearing, only the header and the footer are left, so the count is 2, and the
		// footer hides itself.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void shopResultOpensTheShopAndItsMall() throws Exception {
		open(1);
		typeAndSearch("咖啡", 1, null);

		clickResult(0);
		// Tapping the shop row starts the shop screen with mall id 1 and shop id 101.
		Intent shop = TestSupport.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("extra_market_id", -1));
		assertEquals(101, shop.getIntExtra("extra_shop_id", -1));

		// The row's action text opens the shop's mall instead, with the mall's MallInfo passed as
		// a Serializable under "market".
		resultRow(0).findViewById(R.id.action_text_find_result).performClick();
		Intent market = TestSupport.nextStarted(activity);
		assertEquals(MarketActivity.class.getName(), market.getComponent().getClassName());
		MallInfo mall = (MallInfo) market.getSerializableExtra("market");
		assertEquals(1, mall.getMallId());
		assertEquals("星河汇购物中心", mall.getMallName());
	}

	@Test
	public void mallResultOpensTheMallAndShowsItOnTheCityMap() throws Exception {
		open(1);
		// no shop says 望京; the mall's address does
		typeAndSearch("望京", 1, null);
		View row = resultRow(0);
		assertEquals("星河汇购物中心", text(row, R.id.title_text_find_result));
		// A mall row's action reads as the map-view label, not the label a shop row carries.
		assertEquals(context.getString(R.string.action_map_view), text(row, R.id.action_text_find_result));

		clickResult(0);
		Intent market = TestSupport.nextStarted(activity);
		assertEquals(MarketActivity.class.getName(), market.getComponent().getClassName());
		MallInfo mall = (MallInfo) market.getSerializableExtra("market");
		assertEquals(1, mall.getMallId());
		assertEquals("星河汇购物中心", mall.getMallName());

		row.findViewById(R.id.action_text_find_result).performClick();
		Intent map = TestSupport.nextStarted(activity);
		assertEquals(ChoiceMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets city_id, action and mall_id, all equal to 1, and no "city" extra.
		// The filter panel stays folded while the results are shown.
		assertEquals(1, map.getIntExtra("city_id", -1));
		assertEquals(1, map.getIntExtra("action", -1));
		assertEquals(1, map.getIntExtra("mall_id", -1));
		assertFalse(map.hasExtra("city"));
		assertTrue(activity.findViewById(R.id.filterPanel).getVisibility() == View.GONE);
	}
}
