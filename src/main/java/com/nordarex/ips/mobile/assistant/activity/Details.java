/*
 * Shows one detail screen for either a mall activity or a push message, chosen by the intent's
 * "type" extra. onCreate sets the layout and calls the base init(). initData looks up the title
 * bar and content views, and initOthers relies on them, so initData must run first. Type 2 asks
 * the server for mall activity info (request code 1). Types 0 and 1, and a missing type, read push
 * extras and either fill the views locally or fetch the message detail (request code 2);
 * onResponse routes each reply to the views by request code.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.base.ExchangeRecord;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Details extends BaseActivity {
	MallInfo mark;
	/**
	 * Holds a push message parsed from the intent extras. It stays null when there are no extras,
	 * when the server must supply the detail, or when parsing fails, and a null value tells
	 * initOthers to skip the local fill.
	 */
	ExchangeRecord pushMessage = null; // for push message detail
	private Bundle extras;
	private Timer timer;
	/**
	 * Formats dates as year-month-day digits for both the local push path and the server reply for
	 * request code 2.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.ENGLISH);
	TitleBackView titleBar;

	TextView titleView;
	private TextView timeView;
	private TextView bottomButton;
	private ImageView imageView;
	private TextView contentView;

	/**
	 * Builds the request from the user parameters plus the message id; the reply arrives in
	 * onResponse under request code 2.
	 */
	private void loadMessageDetail(String messageId) {
		JSONObject jsObj = new JSONObject();
		try {
			addUserParams(jsObj);
			jsObj.put("msg_id", messageId);
			jsObj.put("request", "get_msg_detail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(
				"https://api.service.example/index.php/Home/Mall/get_msg_detail",
				jsObj.toString(), 2);
	}

	private void initTitleBar() {
		titleBar = ((TitleBackView) findViewById(R.id.tb_home_base_title));
		titleBar.setRifhtImg(R.drawable.share_input);
		titleBar.setTitleBg(R.color.blue);
		titleBar.findViewById(R.id.left_container).setOnClickListener(
				new DetailsCloseListener(this));
		titleBar.findViewById(R.id.right_container).setOnClickListener(
				new ShareClickListener(this));

	}

	private void parsePushExtras() {
		if (extras == null) {
			return; // it is maybe a normal activity
		}

		// load the local push message
		pushMessage = new ExchangeRecord();
		// The record is created first and then dropped on two paths: when a server message id is
		// present the detail is fetched instead, and on any JSON error the half-filled record is
		// discarded.
		try {
			JSONObject extrasJson = new JSONObject(
					extras.getString("cn.jpush.android.EXTRA"));
			if (extras.containsKey("cn.jpush.android.MSG_ID")) {
				// load detail from server
				loadMessageDetail(extrasJson.getString("msg_id"));
				pushMessage = null;
				return;
			}
			pushMessage
					.setName(extras.getString("cn.jpush.android.ALERT"));// title
			pushMessage.setCode(extrasJson
					.getString("cn.jpush.android.MESSAGE"));// content
			pushMessage.setValue(extrasJson.getString("img")); // image url
			pushMessage.setTimestamp(extrasJson.getLong("time"));// time

		} catch (JSONException e) {
			e.printStackTrace();
			pushMessage = null;
		}

	}

	/**
	 * Market and activity ids come from the intent and default to 0 when absent; the reply arrives
	 * in onResponse under request code 1.
	 */
	private void loadMallActivity() {
		JSONObject jsObj = new JSONObject();
		try {
			addUserParams(jsObj);
			jsObj.put("request", "get_mall_activity_info");
			jsObj.put("mall_id", getIntent().getIntExtra("market_id", 0));
			jsObj.put("mall_activity_id", getIntent().getIntExtra("activity_id",
					0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(
				"https://api.service.example/index.php/Home/Mall/get_mall_activity_info",
				jsObj.toString(), 1);

	}

	@Override
	protected void initView() {
		super.initView();
		getActionBar().hide();
	}

	@Override
	public void onResponse(String jsonStr, int requestCode, ApiRequest request) {
		super.onResponse(jsonStr, requestCode, request);
		switch (requestCode) {
		case 1: // mall activity info
			try {
				// Only the mall activity reply makes the bottom button visible; the push message
				// reply leaves it as the layout sets it.
				bottomButton.setVisibility(View.VISIBLE);

				JSONObject jsObj = new JSONObject(jsonStr);
				titleView.setText(jsObj.getString("title")); // activity title
				contentView.setText(jsObj.getString("content")); // activity
																	// content
				timeView.setText("活动时间：" + jsObj.getString("time"));
				ViewSizer.setAspectRatio(imageView, 0.375F);
				ImageLoader.getInstance().displayImage(jsObj.getString("img_url"),
						imageView, //
						createDisplayOptions(R.drawable.icon_loading,
								R.drawable.icon_loading,
								R.drawable.icon_loading));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2: // push message detail
			try {
				JSONObject jsObj = new JSONObject(jsonStr);
				titleView.setText(jsObj.getString("msg_title"));// title
				// The server time is in seconds, so it is multiplied by 1000 to get the
				// milliseconds Date expects; for example 1500 becomes 1500000.
				timeView.setText(dateFormat.format(new Date(jsObj
						.getLong("time") * 1000L)));
				contentView.setText(jsObj.getString("msg_content"));// content
				ViewSizer.setAspectRatio(imageView, 0.375F);
				ImageLoader.getInstance().displayImage(jsObj.getString("msg_url"),
						imageView, //
						createDisplayOptions(R.drawable.icon_loading,
								R.drawable.icon_loading,
								R.drawable.icon_loading));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		initTitleBar();

		// These fields must be assigned here before initOthers or onResponse write to them.
		titleView = ((TextView) findViewById(R.id.my_year));
		timeView = ((TextView) findViewById(R.id.my_month));
		imageView = ((ImageView) findViewById(R.id.big));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		contentView = ((TextView) findViewById(R.id.my_families));
		bottomButton = ((TextView) findViewById(R.id.my_datas));
		bottomButton.setOnClickListener(new MarketClickListener(Details.this));
	}

	@Override
	protected void initOthers() {
		super.initOthers();

		// A missing "type" extra reads as 0 and so takes the push message path.
		switch (getIntent().getIntExtra("type", 0)) {
		case 2:// market
			titleBar.setTitleTxt(R.string.Market);
			// market passed in the intent
			mark = (MallInfo) getIntent().getSerializableExtra("mark");
			// When the "task" flag is set, any earlier timer is cancelled and a new one runs
			// DetailsTimerTask once after 5000 ms; onDestroy cancels it so it cannot fire after
			// the screen is gone.
			if (getIntent().getExtras().getBoolean("task", false)) {

				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new DetailsTimerTask(this), 5000L);
			}
			loadMallActivity();
			break;
		case 0: // push message
		case 1: // push message
			titleBar.setTitleTxt(R.string.exchange_message);
			// load msg data from pushing message
			extras = getIntent().getExtras();
			parsePushExtras(); // event push data
			// A null record leaves the views empty here, either because the server reply will fill
			// them or because there were no usable extras.
			if (pushMessage == null) {
				break;
			}

			titleView.setText(pushMessage.getName());
			timeView.setText(dateFormat
					.format(new Date(pushMessage.getTimestamp())));
			contentView.setText(pushMessage.getCode2());
			ImageLoader.getInstance().displayImage(pushMessage.getValue(),
					imageView, //
					createDisplayOptions(R.drawable.small_pic,
							R.drawable.small_pic, R.drawable.small_pic));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_exchange);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

}
