/*
 * Robolectric tests of the scratch card screen, opened with no extras after the stored user is
 * given an id, a token, a login type and a score of 320. A draw charges five points, the board
 * shows the score digit by digit, and scratching the card after a draw reveals and pays the prize.
 * The helpers read the board through each digit view's private field, poll until it matches a
 * score string, and replay a zig-zag swipe over the whole card. The stub backend's score for the
 * user is read alongside the board so both sides are checked to agree.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The scratch card, started as ScoreMallActivity starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		// The user is stored directly rather than through TestSupport.signIn, and its score of 320
		// is the value the board first shows in every test.
		User user = User.getInstance(context);
		user.setId("10001");
		user.setToken("tok-10001");
		user.setLoginType(0);
		user.setScore(320);
		user.save(context);
		CityInfo.saveCityId(context, 1);
	}

	private ScratchActivity open() {
		return TestSupport.launch(ScratchActivity.class, new Intent(context, ScratchActivity.class)).get();
	}

	/**
	 * The digits the score board shows, highest place first: the digit each SingleScoreView last
	 * gave its TextSwitcher (under Robolectric the switcher's current child is not reliable).
	 */
	private static String board(ScratchActivity activity) throws Exception {
		ViewGroup board = (ViewGroup) activity.findViewById(R.id.score_board);
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < board.getChildCount(); i++) {
			View digit = board.getChildAt(i);
			// Only visible digit views are read, so unused places add no characters and a score of
			// 320 reads as "320".
			if (digit.getVisibility() == View.VISIBLE) {
				// targetDigit is read by reflection from each digit view's class; renaming that
				// field breaks this helper.
				Field shown = digit.getClass().getDeclaredField("targetDigit");
				shown.setAccessible(true);
				digits.append(shown.get(digit));
			}
		}
		return digits.toString();
	}

	private static void waitForBoard(final ScratchActivity activity, final String score) throws Exception {
		TestSupport.waitUntil("the board at " + score, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return score.equals(board(activity));
			}
		});
	}

	private static void scratch(View card) {
		// Every event reuses this one timestamp as both its down time and its event time.
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Sweeps the card in rows 20 pixels apart, across to the right edge at y and back to the
		// left edge at y + 10, running 20 pixels past the bottom; a 100-pixel-high card gets rows
		// at y = 0, 20, and so on up to 120.
		for (int y = 0; y <= card.getHeight() + 20; y += 20) {
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y + 10, 0));
		}
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
	}

	@Test
	public void aDrawTakesFivePointsOffTheBoard() throws Exception {
		ScratchActivity activity = open();
		waitForBoard(activity, "320");

		// A second tap while the draw is pending takes nothing more.
		activity.findViewById(R.id.button_action).performClick();
		activity.findViewById(R.id.button_action).performClick();
		waitForBoard(activity, "315");
	}

	@Test
	public void aScratchedCardPaysItsPointsOnTheBoard() throws Exception {
		final ScratchActivity activity = open();
		waitForBoard(activity, "320");
		activity.findViewById(R.id.button_action).performClick();
		waitForBoard(activity, "315");
		// The scratch waits until the stub has charged the draw, so the later score minus 315 is
		// the prize alone.
		TestSupport.waitUntil("the backend charging the draw", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Backend.get().score("10001") == 315;
			}
		});

		scratch(activity.findViewById(R.id.scratchView));
		TestSupport.waitUntil("the result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE;
			}
		});
		int score = Backend.get().score("10001");
		// The result text is the prize, the new backend score less the 315 left after the draw;
		// the board and the stored user must then both show that new score.
		assertEquals("积分+" + (score - 315), ((TextView) activity.findViewById(R.id.result)).getText().toString());
		waitForBoard(activity, String.valueOf(score));
		assertEquals(score, User.getInstance(context).getScore());
	}

	@Test
	public void aFailedDrawToastsAndItsCardChecksNothing() throws Exception {
		ScratchActivity activity = open();
		// Set after open() so the failure lands on the draw that the following click requests.
		Backend.get().failNext("scratch");
		activity.findViewById(R.id.button_action).performClick();
		TestSupport.waitUntil("the busy toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "服务器繁忙".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The failed draw charges nothing: the board stays at 320, and scratching then brings the
		// no-draw toast, leaves the result hidden and keeps the backend at 320.
		waitForBoard(activity, "320");
		scratch(activity.findViewById(R.id.scratchView));
		TestSupport.waitUntil("the no-draw toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "获取刮刮乐信息失败，请退出重试！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
		assertEquals(320, Backend.get().score("10001"));
	}

	@Test
	public void theRulesDialogOpensAndCloses() throws Exception {
		ScratchActivity activity = open();
		activity.findViewById(R.id.button_rules).performClick();
		// The rules dialog is taken as the latest dialog shown, and its OK button must dismiss it.
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing());
		rules.findViewById(R.id.button_ok).performClick();
		assertFalse(rules.isShowing());
	}
}
