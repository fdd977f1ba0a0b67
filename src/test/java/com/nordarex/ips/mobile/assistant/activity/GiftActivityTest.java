/*
 * Robolectric tests of the gift details screen against the stub server. The screen is opened with
 * a couponid, plus extras for a gift the user has already exchanged. open blocks until the score
 * label ends in " 积分", which shows the details have arrived, before any check runs. The exchange
 * tests go through the code dialog: the code shown in content_view is typed back into otp_input,
 * and the backend's point balance is read afterwards to see what the exchange spent.
 */
package com.nordarex.ips.mobile.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** A gift's details, started as GiftClickListener and the coupon lists start it (couponid, source...). */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The login type is passed through unchanged. These tests use 0 for an account that can
	 * exchange, and 10 in the visitor test, which gets the login prompt instead.
	 */
	private void signIn(int loginType) {
		TestSupport.signIn("10001", "tok-10001", loginType);
	}

	private GiftActivity open(Intent intent) throws Exception {
		final GiftActivity activity = TestSupport.launch(GiftActivity.class, intent).get();
		TestSupport.waitUntil("the details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The label gains its " 积分" suffix only once the details are shown, so this marks
				// the end of loading.
				return text(activity, R.id.gift_score_tv).endsWith(" 积分");
			}
		});
		return activity;
	}

	private Intent gift(int id) {
		return new Intent(context, GiftActivity.class).putExtra("couponid", id);
	}

	private static String text(GiftActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsAreShownAndASoldOutGiftCannotBeExchanged() throws Exception {
		signIn(0);
		GiftActivity activity = open(gift(1));
		assertEquals("100 积分", text(activity, R.id.gift_score_tv));
		assertEquals("流明咖啡任意中杯饮品一杯。", text(activity, R.id.gift_desc_tv));
		assertEquals("每人每天限用一张，不找零，不与其他优惠同享。", text(activity, R.id.gift_rule_tv));
		assertEquals("立即兑换", text(activity, R.id.gift_exchange_btn_tv));
		assertTrue(activity.findViewById(R.id.gift_exchange_btn_tv).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.winning_lay_1).getVisibility());

		// Gift 4 is sold out, so its button shows the sold-out label and is disabled.
		activity = open(gift(4));
		assertEquals("已抢完", text(activity, R.id.gift_exchange_btn_tv));
		assertFalse(activity.findViewById(R.id.gift_exchange_btn_tv).isEnabled());
	}

	@Test
	public void theRetypedCodeExchangesTheGiftForPoints() throws Exception {
		signIn(0);
		GiftActivity activity = open(gift(1));
		activity.findViewById(R.id.gift_exchange_btn_tv).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// The dialog shows the code itself, and typing the same code back is what confirms the
		// exchange.
		String code = ((TextView) dialog.findViewById(R.id.content_view)).getText().toString();
		((EditText) dialog.findViewById(R.id.otp_input)).setText(code);
		dialog.findViewById(R.id.otp_confirm).performClick();
		TestSupport.waitUntil("the points spent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The exchange is a request to the stub server, so the test waits until 10001's
				// balance there has dropped to 220.
				return Backend.get().score("10001") == 220;
			}
		});
		TestSupport.waitUntil("the success panel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialog.findViewById(R.id.exchange_success).getVisibility() == View.VISIBLE;
			}
		});
		// The fail panel is left INVISIBLE rather than GONE, and the local User score is set to
		// the same 220 as the backend.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.exchange_fail).getVisibility());
		assertEquals(220, User.getInstance(context).getScore());
	}

	@Test
	public void aWrongCodeIsRejectedAndTooFewPointsLeadToTheTasks() throws Exception {
		// User 10002 has too few points. Their balance stays at 45 after the exchange fails.
		TestSupport.signIn("10002", "tok-10002", 0);
		GiftActivity activity = open(gift(1));
		activity.findViewById(R.id.gift_exchange_btn_tv).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		String code = ((TextView) dialog.findViewById(R.id.content_view)).getText().toString();
		((EditText) dialog.findViewById(R.id.otp_input)).setText(code.equals("1000") ? "1001" : "1000");
		dialog.findViewById(R.id.otp_confirm).performClick();
		// A wrong code is refused at once with a toast, and the dialog stays open for another try.
		assertEquals("输入验证码不对，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.otp_input)).setText(code);
		dialog.findViewById(R.id.otp_confirm).performClick();
		TestSupport.waitUntil("the fail panel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialog.findViewById(R.id.exchange_fail).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(45, Backend.get().score("10002"));
		// Finishing the failed exchange closes the dialog and starts the task screen, where points
		// can be earned.
		dialog.findViewById(R.id.exchange_finish).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(MyTaskActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void aVisitorIsSentToPhoneLogin() throws Exception {
		signIn(10);
		GiftActivity activity = open(gift(1));
		activity.findViewById(R.id.gift_exchange_btn_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
		assertEquals(PhoneLoginActivity.class.getName(),
				TestSupport.nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void anExchangedGiftShowsItsCodeAndQrImage() throws Exception {
		signIn(0);
		// source set to true, together with the exchange code and the image URL, opens the screen
		// for a gift already exchanged. The extra keys must match the ones the screen reads.
		Intent intent = gift(1).putExtra("source", true).putExtra("exchangecode", "58120317")
				.putExtra("exchang_url", "http://api.example/files/gift_1.png");
		GiftActivity activity = open(intent);
		// In this mode the button reads as exchange-again, and the winning row shows the code.
		assertEquals("再次兑换", text(activity, R.id.gift_exchange_btn_tv));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.winning_lay_1).getVisibility());
		assertEquals("58120317", text(activity, R.id.gift_exchange_action_rchangecode_tv));

		// Tapping the code row opens a dialog with the image, and win_box_yes_img closes it.
		activity.findViewById(R.id.winning_lay_1).performClick();
		Dialog image = ShadowDialog.getLatestDialog();
		assertTrue(image.isShowing());
		image.findViewById(R.id.win_box_yes_img).performClick();
		assertFalse(image.isShowing());
	}
}
