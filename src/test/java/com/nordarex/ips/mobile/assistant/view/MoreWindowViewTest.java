/*
 * Opens the old choice map with an empty city list. For each of the six grid items, it opens the
 * more window from the menu and clicks the item. It then checks the screen started and that the
 * window has closed. The screens array gives the grid's order, and its length must equal the
 * adapter's count.
 */
package com.nordarex.ips.mobile.assistant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.activity.ChoiceMapActivityOld;
import com.nordarex.ips.mobile.assistant.activity.MoreActivity;
import com.nordarex.ips.mobile.assistant.activity.ScanActivity;
import com.nordarex.ips.mobile.assistant.activity.UserCenterActivity;
import com.nordarex.ips.mobile.assistant.activity.UserCollectActivity;
import com.nordarex.ips.mobile.assistant.activity.UserMessageActivity;
import com.nordarex.ips.mobile.assistant.activity.UserMyWordsAct;
import com.nordarex.ips.mobile.assistant.model.CityInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item grid of the "more" window, opened from the old choice map's more menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreWindowViewTest {

	@Test
	public void eachItemOpensItsScreenAndClosesTheWindow() throws Exception {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceMapActivityOld.class);
		// The map screen is given a city list extra, empty here, the only extra this test sets.
		intent.putExtra("cities", new ArrayList<CityInfo>());
		ChoiceMapActivityOld map = TestSupport.launch(ChoiceMapActivityOld.class, intent).get();
		MoreWindowView window = (MoreWindowView) map.findViewById(R.id.more_window);
		GridView grid = (GridView) window.findViewById(R.id.moregrid_view);
		Class<?>[] screens = { UserCollectActivity.class, UserMessageActivity.class, UserMyWordsAct.class,
				ScanActivity.class, UserCenterActivity.class, MoreActivity.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Clicking an item closes the window, so each pass opens it again from the menu first.
			shadowOf(map).clickMenuItem(R.id.menu_more);
			assertTrue(window.isShown());
			// getView with no recycled view builds item i's view; position and id are both i.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			// Each pass reads the next started intent in turn, so item i must have started
			// screens[i].
			assertEquals(screens[i].getName(), TestSupport.nextStarted(map).getComponent().getClassName());
			assertFalse(window.isShown());
		}
	}
}
