/*
 * Runs a two-step scratch-card round against the lottery backend. Pressing the action button
 * clears the card, takes 5 points off the displayed score and sends a scratch request, whose reply
 * (callback code 1) stores the awarded amount in result. Once the card has been scratched,
 * onScratched sends a check request, but only if result is set, and that reply (code 2) refreshes
 * the stored score, shows the award and resets the card. The loading flag blocks a second scratch
 * request until the first reply arrives, and initData places every view by scaling to screen
 * width.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.util.LogUtils;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;
import com.nordarex.ips.mobile.assistant.view.GuaGuaView;
import com.nordarex.ips.mobile.assistant.view.OnScratchedListener;
import com.nordarex.ips.mobile.assistant.view.ScoreBoardView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchActivity extends BaseActivity implements OnScratchedListener {

	private ScoreBoardView scoreBoard;

	private Button actionButton;
	private ViewGroup resultLayout;
	private TextView resultText;
	private ViewGroup parentLayout;

	/**
	 * Holds the award from the last successful scratch reply; null means no round is ready to
	 * check, and onScratched treats that as a failure.
	 */
	private IntValueHolder result;

	private GuaGuaView scratchView;

	/**
	 * Set when a scratch request goes out and cleared when its reply arrives; onClick ignores the
	 * action button while it is true.
	 */
	private boolean loading = false;

	private int maxPoints = 10000;

	private int pendingCount = 0;
	private View rulesButton;

	private ViewGroup container;

	private ImageView bgImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch);
		init();
	}

	/**
	 * Status 0 hides the result panel; status 1 shows the award held in result, so result must be
	 * non-null when 1 is passed. Any other value changes nothing.
	 */
	private void showResult(int status) {
		switch (status) {
		case 0:
			resultLayout.setVisibility(View.GONE);
			break;
		case 1:
			resultText.setTextColor(Color.parseColor("#e23100"));
			resultLayout.setVisibility(View.VISIBLE);
			resultText.setText("积分+" + result.getValue());
			actionButton.setText("再刮一次");
			break;
		}
	}

	// Positions are scaled from a 640px-wide design.
	private void positionTipView(View rulesButton) {
		// On a 1080px-wide screen the ratio is 1.6875, which puts the rules button at y ≈ 1434.
		float ratio = (float) getResources().getDisplayMetrics().widthPixels
				/ 640;
		rulesButton.setY(ratio * 850);
	}

	private void layoutScratchArea(ViewGroup parentLayout) {
		float ratio = (float) getResources().getDisplayMetrics().widthPixels
				/ 640;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout
				.getLayoutParams();
		// With ratio 1.6875 the scratch area becomes 813 × 462 px at about (130, 849); the int
		// casts truncate the size.
		params.width = (int) (482 * ratio);
		params.height = (int) (274 * ratio);
		parentLayout.setLayoutParams(params);
		parentLayout.setX(77 * ratio);
		parentLayout.setY(503 * ratio);
	}

	private void positionScoreBoard(View scoreBoard) {
		float ratio = (float) getResources().getDisplayMetrics().widthPixels
				/ 640;
		// Only the vertical position is scaled: 374 × 1.6875 gives y ≈ 631.
		scoreBoard.setY(374 * ratio);
	}

	private void setupBackground() {
		ViewSizer.setAspectRatio(bgImage, 3.1875f);
	}

	private void showRulesDialog() {
		Dialog rulesDialog = new Dialog(this, R.style.GuaGuaDialog);
		rulesDialog.setContentView(R.layout.dialog_rules);
		rulesDialog.findViewById(R.id.button_ok).setOnClickListener(
				new ScratchDialogDismissListener(this, rulesDialog));
		// The height is 70% of the second entry of DeviceUtils.getScreenSize(), e.g. 1920 gives
		// 1344; the attributes are edited in place before show().
		WindowManager.LayoutParams lpParams = rulesDialog.getWindow().getAttributes();
		int[] screenSize = DeviceUtils.getScreenSize();
		lpParams.height = (int) (screenSize[1] * 0.7);
		rulesDialog.show();
	}

	private void requestScratch() {
		loading = true;

		final String url = "https://api.example/index.php/Home/Lottery/scratch";

		JSONObject dataObj = new JSONObject();
		try {

			// A JSON failure is only logged, so the request still goes out with whatever fields
			// were added before it.
			addUserParams(dataObj);

			dataObj.put("city_id", CityInfo.getSavedCityId(this));
			dataObj.put("request", "scratch");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		new RequestBuilder(this).url(url).callbackCode(1)
				.requestBody(dataObj.toString()).listener(this)
				.showDialog(false).build().execute(this);

	}

	private boolean hasResult() {
		return result != null;
	}

	@Override
	public void onResponse(String response, int code, ApiRequest source) {
		super.onResponse(response, code, source);
		switch (code) {
		case 1:

			// Cleared before parsing, so a malformed reply still re-enables the action button.
			loading = false;
			try {
				JSONObject result = new JSONObject(response);
				int errCode = result.getInt("err_code");

				if (errCode == 0) {
					this.result = new IntValueHolder();
					this.result.setValue(result.getInt("add"));
				} else {
					// On a server error the board goes back to the stored user score, undoing the
					// 5 points onClick took off for display.
					this.result = null;
					scoreBoard.setScore(User.getInstance(this).getScore());
					showToast(result.getString("err_msg"));
				}
			} catch (JSONException e) {
				this.result = null;
				e.printStackTrace();
			}
			break;
		case 2:

			try {
				// If result is null, a fresh holder is created so the error paths can still set a
				// value; on an error reply or bad JSON it is set to 5, and showResult(1) displays
				// that.
				if (this.result == null) {
					result = new IntValueHolder();
				}
				JSONObject result = new JSONObject(response);
				int errCode = result.getInt("err_code");
				if (errCode == 0) {
					User.getInstance(this).setScore(result.getInt("score"));
					scoreBoard.setScore(result.getInt("score"));
				} else {
					showToast("获取刮刮乐信息失败，请退出重试");
					this.result.setValue(5);
				}
			} catch (JSONException e) {
				showToast("获取刮刮乐信息失败，请退出重试");
				this.result.setValue(5);
				e.printStackTrace();
			}

			// Showing the award, resetting the card and clearing result end the round; onScratched
			// refuses another check until a new scratch reply sets result.
			showResult(1);

			scratchView.reset();
			this.result = null;

			break;
		}

	}

	@Override
	protected void initData() {
		super.initData();
		rulesButton = findViewById(R.id.button_rules);
		resultLayout = (ViewGroup) findViewById(R.id.result_layout);
		resultText = (TextView) findViewById(R.id.result);
		actionButton = (Button) findViewById(R.id.button_action);
		scratchView = (GuaGuaView) findViewById(R.id.scratchView);
		parentLayout = (ViewGroup) findViewById(R.id.scratch_area_layout);
		container = (ViewGroup) findViewById(R.id.container);
		bgImage = (ImageView) findViewById(R.id.bg_image);
		View boardLayout = findViewById(R.id.score_board_layout);
		scoreBoard = (ScoreBoardView) boardLayout
				.findViewById(R.id.score_board);
		positionScoreBoard(boardLayout);
		// The scratch view gets its parent area and reports a finished scratch to onScratched.
		scratchView.setParentView(parentLayout);
		scratchView.setOnFinishListener(this);
		actionButton.setOnClickListener(this);
		rulesButton.setOnClickListener(this);
		layoutScratchArea(parentLayout);
		setupBackground();
		positionTipView(rulesButton);
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		// Seeds the board from the stored user score; the check reply keeps both in step
		// afterwards.
		scoreBoard.setScore(User.getInstance(this).getScore());
	}

	@Override
	public void onScratched() {
		if (!hasResult()) {
			showToast("获取刮刮乐信息失败，请退出重试！");
		} else {
			JSONObject dataObj = new JSONObject();
			try {
				addUserParams(dataObj);
				// The check request carries the user parameters and the request name but no city;
				// callback code 2 sends its reply to the second branch of onResponse.
				dataObj.put("request", "check");
				String url = "https://api.example/index.php/Home/Lottery/check";
				new RequestBuilder(this)
						.requestBody(dataObj.toString())
						.callbackCode(2).showDialog(false)
						.listener(this).url(url).build().execute(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.d("onFinish");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_rules:
			showRulesDialog();
			break;
		case R.id.button_action:
			// Ignoring presses while loading prevents overlapping scratch requests and a double
			// deduction on the board.
			if (loading) {
				break;
			}
			scratchView.reset();
			showResult(0);
			// The deduction is display-only; the check reply replaces it with the server score,
			// and a scratch error restores the stored one.
			scoreBoard.subtractScore(5);
			requestScratch();
			break;
		}
	}

}
