/*
 * Shows the details of one redeemable gift, identified by the integer "couponid" intent extra, and
 * lets the user start or repeat an exchange. initData looks up the views that setButtonState and
 * onResponse later write to, and initOthers sends the details request. When the reply comes back,
 * onResponse fills in the cover, description, score, rule and button state. When the intent
 * carries a "source" extra, it also shows the exchange code and its action row.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftActivity extends BaseActivity {

	private TitleBackView titleView;// 标题
	private ImageView coverImage;// 封面
	private TextView scoreText;// 分数
	private TextView exchangeButton;// 按钮
	private TextView descText;// 简介
	private TextView ruleText;// 规则
	/**
	 * Taken from the "couponid" extra in onCreate, or 0 when that extra is absent, and posted as
	 * "id" in the details request.
	 */
	int couponId;
	private LinearLayout exchangeLayout;
	private TextView exchangeCodeText; // 兑换码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gift);
		couponId = getIntent().getIntExtra("couponid", 0);
		init();
	}

	/**
	 * State 0 enables the button, and its label depends on whether the "source" extra is present;
	 * state 1 disables it with the sold-out label and pressed background. Any other value leaves
	 * the button as it was.
	 */
	private void setButtonState(int btn_state) {
		if (btn_state == 0) {
			exchangeButton.setEnabled(true);
			if (getIntent().hasExtra("source")) {
				exchangeButton.setText("再次兑换");
			} else {
				exchangeButton.setText("立即兑换");
			}
			exchangeButton.setBackgroundResource(R.drawable.text_exchange);
		} else if (btn_state == 1) {
			exchangeButton.setText("已抢完");
			exchangeButton.setEnabled(false);
			exchangeButton.setBackgroundResource(R.drawable.text_exchange_click);
		}
	}

	/**
	 * 显示大图
	 */
	void showImageDialog(String url) {
		// The dialog's width is 80% of the screen width and its height is half the screen height
		// minus 40 px, so a 1080x1920 screen gives 864 x 920.
		final Dialog dialog = new Dialog(this, R.style.NewDialog);
		View view = View.inflate(this, R.layout.winning_popup_layout, null);
		ImageView img = (ImageView) view.findViewById(R.id.win_box_img);
		ImageView yesImg = (ImageView) view.findViewById(R.id.win_box_yes_img);
		// The confirm image closes the dialog; setCanceledOnTouchOutside below lets a tap outside
		// close it too.
		yesImg.setOnClickListener(new DialogDismissClickListener(this, dialog));

		ImageUtil.displayImage(img, url, R.drawable.ic_launcher);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (DeviceUtils.getScreenSize()[0] * .8);
		p.height = DeviceUtils.getScreenSize()[1] / 2 - 40;
		dialog.show();
	}

	private void initTitleBar() {
		titleView = (TitleBackView) findViewById(R.id.id_title_bar);
		titleView.setTitleTxt("商品详情");
	}

	private void requestDetails() {
		JSONObject postData = new JSONObject();
		try {
			addUserParams(postData);
			postData.put("id", couponId);
			postData.put("request", "get_details");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Request code 0 is passed with a loading message; onResponse handles every reply the same
		// way without checking the code.
		sendRequest("https://api.shop.example/index.php/Home/Exchange/get_details", postData.toString(), 0, true,
				"玩命加载中...");
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public void onResponse(String response, int requestCode, ApiRequest apiRequest) {
		super.onResponse(response, requestCode, apiRequest);
		// Each getString throws JSONException when its key is missing, which jumps to the catch
		// and leaves every later view unset.
		if (isSuccess(response)) {
			try {
				JSONObject result = new JSONObject(response);
				ImageUtil.displayRoundImage(coverImage, result.getString("img"), R.drawable.ic_launcher);
				// Empty fields fall back to placeholder text instead of showing a blank.
				if (isEmpty(result.getString("desc"))) {
					descText.setText("暂无详情");
				} else {
					descText.setText(result.getString("desc"));
				}
				if (isEmpty(result.getString("score"))) {
					scoreText.setText("暂无");
				} else {
					scoreText.setText(result.getString("score") + " 积分");
				}
				if (isEmpty(result.getString("rule"))) {
					ruleText.setText("暂无规则");
				} else {
					ruleText.setText(result.getString("rule"));
				}

				// Only the string "1" marks the item as sold out; any other status keeps the
				// button enabled.
				if ("1".equals(result.getString("status"))) {
					setButtonState(1);
				} else {
					setButtonState(0);
				}

				// Callers that pass "source" also supply "exchang_url" and "exchangecode"; the
				// code row becomes visible and opens that action when tapped.
				if (getIntent().hasExtra("source")) {
					final String exchangAction = getIntent().getStringExtra("exchang_url");
					exchangeLayout.setVisibility(View.VISIBLE);
					exchangeCodeText.setText(getIntent().getStringExtra("exchangecode"));
					exchangeLayout.setOnClickListener(new GiftActionClickListener(this, exchangAction));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On failure only a toast is shown, and the views keep whatever the layout gave them.
			showToast("服务器繁忙");
		}
	}

	@Override
	protected void initData() {
		super.initData();

		initTitleBar();
		// These fields must be bound here, before the details reply arrives, because onResponse
		// writes to them without null checks.
		coverImage = (ImageView) findViewById(R.id.gift_exchange_iv);
		scoreText = (TextView) findViewById(R.id.gift_score_tv);
		exchangeButton = (TextView) findViewById(R.id.gift_exchange_btn_tv);
		descText = (TextView) findViewById(R.id.gift_desc_tv);
		ruleText = (TextView) findViewById(R.id.gift_rule_tv);
		exchangeCodeText = (TextView) findViewById(R.id.gift_exchange_action_rchangecode_tv);
		exchangeLayout = (LinearLayout) findViewById(R.id.winning_lay_1);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// While state 1 disables the button, this listener cannot fire.
		exchangeButton.setOnClickListener(new GiftShareClickListener(this));
	}

	@Override
	protected void initOthers() {
		super.initOthers();

		requestDetails();

	}

}
