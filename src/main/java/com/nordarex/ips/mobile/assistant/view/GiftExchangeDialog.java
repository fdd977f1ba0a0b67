/*
 * Confirms a gift exchange with a four-digit code shown in the dialog, which the user must type
 * back. When the typed code matches, the dialog posts a gift_exchange request carrying the user
 * parameters and the gift id. onResponse then branches on the server's err_code. Success stores
 * the new score and shows the success panel, code 2 shows the failure panel, and other codes show
 * a toast and close the dialog. Each outcome is also reported to the optional callback.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.activity.MyTaskActivity;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftExchangeDialog extends Dialog implements
		View.OnClickListener, ResponseListener {
	
	private Random random;
	/**
	 * The value the user must retype; refreshCode keeps it between 1000 and 9999.
	 */
	private int verifyCode;
	private TextView codeText;
	private EditText codeInput;
	
	/**
	 * Result panels; setResultView leaves at most one of them visible.
	 */
	private View successView, failView, cancelView;
	
	private int giftId;
	
	/**
	 * Optional; every notification checks it for null first.
	 */
	private GiftExchangeCallback callback;
	
	public GiftExchangeDialog(Context context, int id) {
		super(context, R.style.GiftExchange);
		giftId = id;
		initViews();
	}
	
	/**
	 * Hides all three panels, then shows one of them: 1 is success, 2 is failure and 3 is cancel.
	 * Any other value leaves all three hidden.
	 */
	private void setResultView(int resultType){
		successView.setVisibility(View.INVISIBLE);
		failView.setVisibility(View.INVISIBLE);
		cancelView.setVisibility(View.INVISIBLE);
		
		switch(resultType){
		case 1:
			successView.setVisibility(View.VISIBLE);
			break;
		case 2:
			failView.setVisibility(View.VISIBLE);
			break;
		case 3:
			cancelView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void initViews() {
		setCanceledOnTouchOutside(true);
		View view = View.inflate(getContext(), R.layout.dialog_gift_exchange,
				null);
		setContentView(view);
		
		codeText = (TextView) findViewById(R.id.content_view);
		codeInput = (EditText) findViewById(R.id.otp_input);
		
		findViewById(R.id.otp_cancel).setOnClickListener(this);
		findViewById(R.id.otp_confirm).setOnClickListener(this);
		findViewById(R.id.exchange_ok).setOnClickListener(this);
		findViewById(R.id.exchange_finish).setOnClickListener(this);
		findViewById(R.id.exchange_cancel).setOnClickListener(this);
		
		successView = findViewById(R.id.exchange_success);
		failView = findViewById(R.id.exchange_fail);
		cancelView = findViewById(R.id.exchange_cancel_layout);
		
		random = new Random();
		// Runs last because it writes into codeText, which is looked up above.
		refreshCode();
	}

	public void refreshCode() {
		// nextInt(9000) returns 0 to 8999, so the code is always four digits. For example, 0
		// becomes 1000 and 8999 becomes 9999.
		verifyCode = random.nextInt(9000) + 1000;
		codeText.setText("" + verifyCode);
	}

	@Override
	public void onResponse(String response, int what, ApiRequest request) {
		//Do with gift exchange response.
		try {
			JSONObject o = new JSONObject(response);
			if (o.getInt("err_code") == 0) {// 兑换成功
				// org.json's getInt throws if lave_score is missing, and that sends control to the
				// catch block before any panel is shown.
				User.getInstance(getContext()).setScore(o.getInt("lave_score"));
				setResultView(1);
				if(callback != null){
					callback.onExchanged(o.getInt("lave_score"));
				}
			}else if(2 == o.getInt("err_code")){
				// Code 2 keeps the dialog open, showing the failure panel.
				setResultView(2);
				if(callback != null){
					callback.onExchangeFailed(2);
				}
			} else if (3 == o.getInt("err_code")) {
				UpdateDialogUtils.showToast(getContext(), "礼品已经兑换完了");// 礼品已被兑换完毕
				dismiss();
			}else {
				// Any other code shows the server's err_msg and closes the dialog, yet reports
				// failure step 2, the same as code 2.
				UpdateDialogUtils.showToast(getContext(),
						o.getString("err_msg"));
				dismiss();
				if(callback != null){
					callback.onExchangeFailed(2);
				}
			}

		} catch (JSONException e) {
			// Reached on malformed JSON or a missing err_code; reports failure step 1 and leaves
			// the dialog open.
			UpdateDialogUtils.showToast(getContext(), "兑换失败，请稍后重试");
			if(callback != null){
				callback.onExchangeFailed(1);
			}
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.otp_cancel:
			dismiss();
			break;
		case R.id.otp_confirm:
			// -1 can never equal a four-digit code, so empty or non-numeric input falls through to
			// the mismatch toast below.
			int code = -1;
			try {
				code = Integer.parseInt(codeInput.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (verifyCode != code) {// 验证码不正确, 重新输入验证码
				UpdateDialogUtils.showToast(getContext(), "输入验证码不对，请重新输入");
				return;
			}
			// 验证成功执行兑换操作
			JSONObject params = new JSONObject();
			try {
				// If a put throws, the puts after it are skipped, but the request below is still
				// sent.
				BaseActivity.addUserParams(params);
				params.put("request", "gift_exchange");// 执行兑换操作
				params.put("id", giftId);// 礼品id
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog stays open during the request; onResponse, registered through
			// listener(this), decides what to show or whether to close.
			new RequestBuilder(getContext())
			.requestBody(
					params.toString())
					.listener(this)
					.url("https://api.example/index.php/Home/Exchange/gift_exchange").errorText("兑换中").build()
					.execute(getContext());
			break;
		case R.id.exchange_ok:
			dismiss();
			break;
		case R.id.exchange_cancel:
			dismiss();
			break;
		case R.id.exchange_finish:
			dismiss();
			
			// Started from the dialog's context after the dialog is dismissed.
			Intent i = new Intent(getContext(), MyTaskActivity.class);
			getContext().startActivity(i);
			break;
		}

	}

}
