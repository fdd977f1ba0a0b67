/*
 * A full-screen shake-to-win panel. It inflates its own layout, listens to the accelerometer while
 * visible, and turns a strong enough shake into a draw request to the lottery backend. A first
 * request (callback code 1) loads how many shakes remain today. Each shake then sends a rock
 * request (code 2), whose reply opens a reused result dialog with prize details and share buttons.
 * The flags timesLoaded, requesting and canVibrate gate these requests, and the host calls
 * onShow/onHide and onPause/onResume so the sensor listener is registered while the panel is in
 * use.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.share.ShareHelper;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class SharkView extends RelativeLayout implements SensorEventListener,
		View.OnClickListener, ResponseListener {

	private TitleBackView titleBar;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastTime;
	private SensorManager sensorManager;
	private Vibrator vibrator;

	private TextView timesText;

	/**
	 * Besides gating vibrate(), this locks rock requests: requestRock clears it, and
	 * onSensorChanged sends no new rock request while it is false.
	 */
	boolean canVibrate = true;

	Dialog dialog;

	private boolean requesting = false;

	/**
	 * True once a times reply has been parsed; until then a shake triggers a times request instead
	 * of a draw.
	 */
	private boolean timesLoaded = false;

	private boolean sensing = false;
	/**
	 * Id of the user whose count was loaded; onShow compares it with the current id to decide
	 * whether to fetch the count again.
	 */
	private String lastUserKey = "";

	public SharkView(Context context) {
		super(context);
		initView();
	}

	public SharkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SharkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Remaining shakes today, as last reported by either reply; at 0 a shake shows a notice
	 * instead of drawing.
	 */
	private int times = 0;

	private void showResultDialog(String info) {

		// The dialog is built once and reused, so each later result overwrites the same views and
		// listeners.
		if (dialog == null) {
			dialog = new Dialog(getContext(), R.style.GuaGuaDialog);
			dialog.setContentView(R.layout.dialog_shark);
		}

		TextView result = (TextView) dialog.findViewById(R.id.shark_result);
		ImageButton dismiss = (ImageButton) dialog.findViewById(R.id.dismiss);
		TextView number = (TextView) dialog.findViewById(R.id.number);

		TextView toggle = (TextView) dialog.findViewById(R.id.toggle);
		TextView tipText = (TextView) dialog.findViewById(R.id.tip);

		try {
			JSONObject jsonObject = new JSONObject(info);
			int type = jsonObject.getInt("type");
			String title = jsonObject.getString("title");
			result.setText(title);
			// Type 1 updates the stored user score and shows no amount; type 2 shows the cash
			// amount and the tip; any other type leaves the number view as the previous result set
			// it.
			switch (type) {
			case 1:
				number.setBackgroundResource(R.drawable.shark_bg_yellow);
				number.setText("");
				User.getInstance(getContext()).setScore(
						jsonObject.getInt("score"));
				tipText.setVisibility(GONE);
				break;
			case 2:
				number.setBackgroundResource(R.drawable.shark_bg_red);
				String add = jsonObject.getString("add");
				number.setText("￥" + add);
				tipText.setVisibility(VISIBLE);
				break;
			}
			// The draw reply also carries the new remaining count, which replaces the one from the
			// times request.
			times = jsonObject.getInt("times");

			timesText.setText("" + times);

		} catch (JSONException e) {
			// A parse failure re-enables shaking so the user can try again; the dialog is still
			// shown.
			canVibrate = true;
			e.printStackTrace();
		}

		final LinearLayout shareLayout = (LinearLayout) dialog
				.findViewById(R.id.share_layout);

		dialog.findViewById(R.id.button_weibo).setOnClickListener(this);
		dialog.findViewById(R.id.button_wxcircle).setOnClickListener(this);
		dialog.findViewById(R.id.button_wx).setOnClickListener(this);
		dialog.findViewById(R.id.button_qq).setOnClickListener(this);
		dismiss.setOnClickListener(new SharkDismissClickListener(this));
		dialog.setOnDismissListener(new SharkDialogDismissListener(this, shareLayout));
		toggle.setOnClickListener(new SharkToggleClickListener(this, shareLayout));
		// Guarding show() lets a result arrive while the dialog is open without showing it twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void initView() {
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_shark, null);
		titleBar = (TitleBackView) rootView.findViewById(R.id.shark_titlebar);
		titleBar.setTitleBg(android.R.color.transparent);
		titleBar.setRifhtImg(R.drawable.share_shake);
		titleBar.findViewById(R.id.scan_txt).setOnClickListener(this);
		titleBar.findViewById(R.id.right_icon).setOnClickListener(this);
		timesText = (TextView) rootView.findViewById(R.id.times);
		setOnClickListener(new SharkViewNoopClickListener(this));
		addView(rootView);
	}

	private void registerSensor() {
		// The sensing flag keeps the listener from being registered twice when both onShow and
		// onResume run.
		if (!sensing) {
			sensorManager = (SensorManager) getContext().getSystemService(
					Context.SENSOR_SERVICE);
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			vibrator = (Vibrator) getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			sensing = true;
		}
	}

	private void unregisterSensor() {
		// onPause calls this without a null check, so it relies on registerSensor having run
		// first.
		sensorManager.unregisterListener(this);
		sensing = false;
	}

	private void requestTimes() {
		requesting = true;
		JSONObject dataObj = new JSONObject();
		try {
			BaseActivity.addUserParams(dataObj);
			// Both requests send a fixed city id of 1 to one endpoint; they are told apart by the
			// request field and the callback code.
			dataObj.put("city_id", 1);
			dataObj.put("request", "get_times");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "https://api.example/index.php/Home/Lottery/";

		new ApiRequest(url, dataObj.toString(), 1, false, "", this)
				.execute(getContext());
	}

	private void requestRock() {
		canVibrate = false;
		JSONObject dataObj = new JSONObject();
		try {
			BaseActivity.addUserParams(dataObj);
			dataObj.put("city_id", 1);
			dataObj.put("request", "rock");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "https://api.example/index.php/Home/Lottery/";
		new ApiRequest(url, dataObj.toString(), 2, false, "", this)
				.execute(getContext());
	}

	public void onShow() {
		if (!isShown()) {
			setVisibility(View.VISIBLE);

			// A different user needs its own shake count
			if (!User.getInstance(getContext()).getId().equals(lastUserKey)) {
				timesLoaded = false;
				requesting = false;
				lastUserKey = User.getInstance(getContext()).getId();
			}

			// A count request that is already in flight is not repeated.
			if (!timesLoaded) {
				if (!requesting) {
					requestTimes();
				}
			}
			registerSensor();

			lastUserKey = User.getInstance(getContext()).getId();
		}
	}

	public void showShareDialog(int which) {
		ShareHelper
				.share(getContext(),
						which,
						"代金券优惠劵超值积分等你来摇",
						"代金券优惠劵超值积分等你来摇",
						ScreenshotUtils
								.saveScreenshot(SharkView.this));
	}

	public void vibrate(long time) {
		if (canVibrate) {
			vibrator.vibrate(time);
		}
	}

	@Override
	public void onResponse(String response, int requestCode, ApiRequest from) {
		switch (requestCode) {
		case 1:

			requesting = false;
			try {
				JSONObject jsonObject = new JSONObject(response);
				int times = jsonObject.getInt("times");
				timesText.setText(times + "");
				// The count is displayed and stored, zero included.
				if (times >= 0) {
					// A negative count is displayed but not stored, so times keeps its earlier
					// value even though timesLoaded becomes true.
					this.times = times;
				}
				timesLoaded = true;

			} catch (JSONException e) {

				// On bad JSON timesLoaded stays false, so the next shake asks for the count again.
				e.printStackTrace();
			}

			break;
		case 2:
			showResultDialog(response);
			break;
		}
	}

	public void onHide() {
		if (isShown()) {

			setVisibility(View.INVISIBLE);

			// The null checks cover a panel hidden before registerSensor ever ran.
			if (sensorManager != null) {
				unregisterSensor();
			}

			if (vibrator != null) {
				vibrator.cancel();
			}
		}
	}

	public void onPause() {
		unregisterSensor();
	}

	public void onResume() {
		registerSensor();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_txt:
			onHide();
			break;
		case R.id.right_icon:

			// The title-bar icon opens the general share chooser with a screenshot of this view
			// taken at click time; the dialog buttons instead pass a fixed channel number to
			// showShareDialog.
			ShareHelper
					.showShareDialog(getContext(),
							"代金券优惠劵超值积分等你来摇",
							"代金券优惠劵超值积分等你来摇",
							ScreenshotUtils
									.saveScreenshot(SharkView.this));

			break;
		case R.id.button_weibo:
			showShareDialog(1);
			break;
		case R.id.button_wxcircle:
			showShareDialog(5);
			break;
		case R.id.button_wx:
			showShareDialog(2);
			break;
		case R.id.button_qq:
			showShareDialog(3);
			break;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long gabOfTime = currentTime - lastTime;

		// Samples that arrive less than 70 ms after the last processed one are skipped, so each
		// change is measured over at least that gap.
		if (gabOfTime >= 70) {
			lastTime = currentTime;

			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;
			// Speed is the size of the acceleration change per millisecond, times 10000. A change
			// of (6, 6, 3) over 70 ms gives 9 / 70 × 10000 ≈ 1286, which counts as a shake; the
			// same change over 100 ms gives 900 and is ignored.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
					+ deltaZ * deltaZ)
					/ gabOfTime * 10000;

			// Every detected shake vibrates; what follows depends on whether today's count is
			// known and nonzero.
			if (speed >= 1200) {
				vibrate(200);
				if (!timesLoaded) {
					UpdateDialogUtils.showToast(getContext(), "正在获取今日摇一摇次数");
					if (!requesting) {
						requestTimes();
					}
				} else {
					// With no shakes left, a notice is shown and the phone vibrates a second time
					// instead of drawing.
					if (times == 0) {
						UpdateDialogUtils.showToast(getContext(), "今日已摇完");
						vibrate(200);
					} else {
						if (canVibrate) {
							requestRock();
						}
					}

				}
			}
		}
	}
}
