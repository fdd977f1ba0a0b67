/*
 * Drives phone-number login: the user asks for a verification code, then submits the phone number
 * and the code. A click on the get-code view checks the number, starts a 60-second countdown and
 * posts the code request under request code 0. onResponse either confirms with a toast or, on an
 * error code, an unparsable reply or a null result, cancels the countdown and restores the
 * get-code view. A click on the login button checks both fields and hands them to the PhoneLogin
 * made by LoginFactory. The countdown timer is shared state and is cancelled in onDestroy.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.login.LoginFactory;
import com.nordarex.ips.mobile.assistant.login.PhoneLogin;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends BaseActivity {
    private TitleBackView titleBar;

    private EditText phoneInput;
    private EditText codeInput;
    TextView getCodeView;
    Button loginButton;
    private String phoneNumber;
    private String verifyCode;

    /**
     * Must run after setContentView, since it looks up the title bar in the loaded layout. The
     * back listener goes on the title bar's inner back layout, not on the whole bar.
     */
    private void initTitleBar() {
        titleBar = (TitleBackView) findViewById(R.id.title_back_view);
        titleBar.setTitleTxt(R.string.phone_login);
        titleBar.setRightVis();
        titleBar.findViewById(R.id.title_back_layout).setOnClickListener(new PhoneLoginBackListener(this));
    }

    /**
     * Builds the JSON body for the code request from the device id, the app session's user id, the
     * phone number and the session token. A JSONException is only printed, so the returned string
     * holds whatever keys were put before it.
     */
    private String buildCodeRequest(String phone) {
        JSONObject data = new JSONObject();

        try {
            data.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
            data.put("user_id", App.getInstance().getUserSession().getId());
            data.put("phone_num", phone);
            data.put("request", "get_phone_code");
            data.put("token", getUserSession().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Runs for 60,000 ms with a tick every 1,000 ms, so about 60 ticks. It is built at field
     * initialisation, before onCreate, and started on each code request.
     */
    private CountDownTimer countDownTimer = new PhoneCodeCountdownTimer(this, 60 * 1000L, 1000L);

    private void onSendCodeClicked() {
        phoneNumber = phoneInput.getText().toString().trim();
        if (isEmpty(phoneNumber)) {
            showToast(R.string.hint_phone);
        } else {
            // The countdown starts before the reply arrives, which is why every failure branch in
            // onResponse cancels it and resets the get-code view.
            countDownTimer.start();
            String url = "https://api.shopping-assistant.example/index.php/Home/User/get_phone_code";
            sendRequest(url, buildCodeRequest(phoneNumber), 0,false,"");
        }
    }

    private void onLoginClicked() {
        phoneNumber = phoneInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();

        // The phone is checked before the code, so at most one toast is shown per click.
        if (isEmpty(phoneNumber)) {
            showToast(R.string.hint_phone);
        } else if (isEmpty(verifyCode)) {
            showToast(R.string.toast_empty_code);
        } else {
            // login type 2: phone number with verification code
            PhoneLogin phoneLogin = (PhoneLogin) LoginFactory.createLogin(this, 2);
            phoneLogin.setPhoneNum(phoneNumber).setValiCode(verifyCode).start();
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onResponse(String result, int requestCode, ApiRequest request) {
        super.onResponse(result, requestCode, request);

        // Example: {"err_code":0} shows the code-sent toast. {"err_code":5,"err_msg":"x"} resets
        // the countdown and shows x. A reply without err_msg makes getString throw, which lands in
        // the catch branch; that branch resets again and shows the generic send error.
        switch (requestCode) {
            case 0:
                if (result != null) {
                    try {
                        JSONObject data = new JSONObject(result);
                        int resultCode = data.getInt("err_code");

                        if (resultCode == 0) {
                            showToast(R.string.toast_phone_code);
                        } else {
                            countDownTimer.cancel();
                            getCodeView.setClickable(true);
                            getCodeView.setText(R.string.get_phone_code);
                            String errMsg = data.getString("err_msg");
                            showToast(errMsg);
                        }
                    } catch (JSONException e) {
                        countDownTimer.cancel();
                        getCodeView.setClickable(true);
                        getCodeView.setText(R.string.get_phone_code);
                        showToast(R.string.send_error);
                        e.printStackTrace();
                    }
                } else {
                    countDownTimer.cancel();
                    getCodeView.setClickable(true);
                    getCodeView.setText(R.string.get_phone_code);
                    showToast(R.string.send_error);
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
        phoneInput = (EditText) findViewById(R.id.phone_num);
        codeInput = (EditText) findViewById(R.id.phone_code);
        getCodeView = (TextView) findViewById(R.id.get_phone_code);
        loginButton = (Button) findViewById(R.id.login_phone);
        // Starts disabled, and nothing in this class enables it. Enabling is left to the
        // PhoneTextWatcher that initListeners attaches to the code input.
        loginButton.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

    @Override
    protected void initOthers() {
        super.initOthers();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.get_phone_code:
                onSendCodeClicked();
                break;
            case R.id.login_phone:
                onLoginClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that its ticks stop reaching this activity after it is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_login);
        init();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
