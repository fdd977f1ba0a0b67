/*
 * Offers sign-in through WeChat, QQ, Sina Weibo or phone. Each choice starts a LoginFactory login
 * or opens PhoneLoginActivity, and logs a "d_user_login_k" record. Setup runs in stages, from
 * onCreate into init(). initData looks up the views that initListeners later wires, so initData
 * must run first. On every resume the avatar is refreshed. A freshly saved head image file is used
 * once when StateFlags.enabled is set; otherwise the session's stored head image is shown.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.base.StateFlags;
import com.nordarex.ips.mobile.assistant.login.LoginFactory;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;

import java.io.File;

public class AllLogin extends BaseActivity {

    /**
     * Location of the saved head image; onResume reads it only while StateFlags.enabled is true.
     */
    private static final String avatarPath = Environment.getExternalStorageDirectory().getPath() + "/head_image1.jpg";
    private Button qqLoginButton;
    private Button weiboLoginButton;
    private Button phoneLoginButton;
    private CircleImageView avatarView;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // ShareSDK is set up here, before any of the QQ, Weibo or WeChat logins can start from
        // onClick.
        ShareSDK.initSDK(this);
        this.avatarView = (CircleImageView) findViewById(R.id.user_image);
        this.qqLoginButton = (Button) findViewById(R.id.qq_login);
        this.weiboLoginButton = (Button) findViewById(R.id.weibo_login);
        this.phoneLoginButton = (Button) findViewById(R.id.phone_login);
        // Back and WeChat are wired here rather than in initListeners; both still route to this
        // activity's onClick.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.qqLoginButton.setOnClickListener(this);
        this.weiboLoginButton.setOnClickListener(this);
        this.phoneLoginButton.setOnClickListener(this);
    }

    @Override
    protected void initOthers() {
        super.initOthers();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.wx_login:
                // Login type 3 is used for the WeChat button.
                LoginFactory.createLogin(this, 3).start();
                // Each branch logs the same key with its own code: WeChat "1", QQ "2", Weibo "3",
                // phone "4". The record is added right after the login starts, whatever its
                // outcome.
                UploadManager.addRecord(this, "d_user_login_k", "1");
                break;
            case R.id.qq_login:
                // LoginFactory: 1 is QZone (QQ), 0 is Sina Weibo.
                LoginFactory.createLogin(this, 1).start();
                UploadManager.addRecord(this, "d_user_login_k", "2");
                break;
            case R.id.weibo_login:
                LoginFactory.createLogin(this, 0).start();
                UploadManager.addRecord(this, "d_user_login_k", "3");
                break;
            case R.id.phone_login:
                openActivity(PhoneLoginActivity.class);
                UploadManager.addRecord(this, "d_user_login_k", "4");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // framework throws.
        requestWindowFeature(1);
        setContentView(R.layout.all_login);
        init();
        // The contains check keeps a re-created or repeated onCreate from registering this
        // activity in the app's cached list twice.
        if (!App.getInstance().getCachedList().contains(this)) {
            App.getInstance().getCachedList().add(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still showing, for example one left from a login started
        // before the activity was paused.
        UpdateDialogUtils.dismissLoadingDialog();
        // A freshly saved head image takes precedence over the stored profile image
        if (StateFlags.enabled) {
            // The flag is cleared first, so only this one resume uses the file; later resumes fall
            // back to the session image.
            StateFlags.enabled = false;
            this.avatarView.setImageBitmap(ImageUtil.decodeSampledBitmap(new File(avatarPath), 1));
            return;
        }
        // Loads the session's head image into the avatar, using the default person logo as the
        // placeholder.
        ImageUtil.displayImage(this.avatarView, getUserSession().getHeadImage(), R.drawable.common_default_personlogo);
    }
}
