/*
 * Explains one reward task. The task code and score come from the launching intent. showPage hides
 * all six task sections and then shows the one matching the code, setting the title and tip text
 * to match. The action button is handled by TaskDetailClickListener. showShareDialog opens a
 * bottom dialog with friend, Qzone, Weibo and SMS options, and submitRequest sets the static
 * sharing flag, saves the default icon and runs a ShareBuilder share.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.share.ShareBuilder;
import com.nordarex.ips.mobile.assistant.resource.AppIcon;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

/**
 * 任务详情界面
 * 
 */
public class TaskDetailActivity extends BaseActivity {

	private int code;
	/**
	 * Values of "extra_code" that select the section showPage displays.
	 */
	private static final int ACTIVATE = 1;
	private static final int LOGIN = 2;
	private static final int INVITE = 3;
	private static final int SHOPPING = 4;
	private static final int COMMENT = 5;
	private static final int AD = 6;
	private String score;
	LinearLayout activateLayout;
	LinearLayout loginLayout;
	LinearLayout inviteLayout;
	LinearLayout shopLayout;
	LinearLayout commentLayout;
	LinearLayout adLayout;
	private TextView scoreText;
	private TextView tipText;
	private Button actionButton;
	private TitleBackView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_detail);
		// A missing extra gives 0, which matches no section, so every section stays hidden.
		code = getIntent().getIntExtra("extra_code", 0);
		score = getIntent().getStringExtra("extra_score");
		init();
		showPage(code);
	}

	@Override
	protected void initView() {
		super.initView();
	}

	private void bindTitleBar() {
		titleBar = (TitleBackView) findViewById(R.id.titleBar);
	}
	
	@Override
	protected void initData() {
		super.initData();
		bindTitleBar();
		scoreText = (TextView) findViewById(R.id.score_txt);
		tipText = (TextView) findViewById(R.id.tip_txt);
		activateLayout = (LinearLayout) findViewById(R.id.activate_layout);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		inviteLayout = (LinearLayout) findViewById(R.id.invite_layout);
		shopLayout = (LinearLayout) findViewById(R.id.shopping_layout);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setOnClickListener(new TaskDetailClickListener(this));
	}
	

	
	@Override
	protected void initOthers() {
		super.initOthers();
		// Plain concatenation shows "+null" when "extra_score" was not supplied.
		scoreText.setText("+" + score);
	}

	/**
	 * An unknown code leaves all six sections hidden and the title and tip unchanged.
	 */
	private void showPage(int code) {
		activateLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.GONE);
		inviteLayout.setVisibility(View.GONE);
		shopLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);
		adLayout.setVisibility(View.GONE);
		if (ACTIVATE == code) {
			activateLayout.setVisibility(View.VISIBLE);
			titleBar.setTitleTxt("安装激活");
			tipText.setText(getResources().getString(R.string.tip_activate));
		} else if (LOGIN == code) {
			loginLayout.setVisibility(View.VISIBLE);
			titleBar.setTitleTxt("每日登录");
			tipText.setText(getResources().getString(R.string.tip_login));

		} else if (INVITE == code) {
			inviteLayout.setVisibility(View.VISIBLE);
			titleBar.setTitleTxt("邀请好友");
			tipText.setText(getResources().getString(R.string.tip__invite));
		} else if (COMMENT == code) {
			commentLayout.setVisibility(View.VISIBLE);
			titleBar.setTitleTxt("评论、留言");
			tipText.setText(getResources().getString(R.string.tip__comment));
		} else if (SHOPPING == code) {
			shopLayout.setVisibility(View.VISIBLE);
			titleBar.setTitleTxt("分享店铺、优惠");
			tipText.setText(getResources().getString(R.string.tip__shopping));
		}else if (AD == code) {
			adLayout.setVisibility(View.VISIBLE);
			titleBar.setTitleTxt("欣赏广告");
			tipText.setText(getResources().getString(R.string.tip__ad));
		}
	}
	 /**
	  * Static, so it is shared across instances. submitRequest sets it to true, and nothing in
	  * this class sets it back to false.
	  */
	 public static boolean sharing = false;

	 /**
	  * shareUrl becomes the share title, shareType the text and Scode the share type. The task
	  * type is fixed at 6.
	  */
	 final void submitRequest(String shareUrl, String shareType,int Scode) {
			sharing = true;
			AppIcon.saveDefaultIcon(this);
			new ShareBuilder().setTitle(shareUrl).setText(shareType).setShareType(Scode).setTaskType(6).build().execute(this);
	}
	 final void showShareDialog() {
			final Dialog dialog = new Dialog(this, R.style.BottomDialog);
			View contentView = View.inflate(this, R.layout.view_bottom_dialog, null);
			dialog.setContentView(contentView);

			// The cancel, friend, Qzone and Weibo listeners receive the dialog; the SMS listener
			// receives only the activity.
			contentView.findViewById(R.id.batn_dialog_cancel).setOnClickListener(new TaskDetailCancelListener(this, dialog));
			contentView.findViewById(R.id.btn_share_way_friend).setOnClickListener(new TaskDetailShareFriendListener(this, dialog));
			contentView.findViewById(R.id.btn_share_way_qzone).setOnClickListener(new TaskDetailShareQzoneListener(this, dialog));
			contentView.findViewById(R.id.btn_share_way_weibo).setOnClickListener(new TaskDetailShareWeiboListener(this, dialog));
			contentView.findViewById(R.id.btn_share_way_sms).setOnClickListener(new TaskDetailShareSmsListener(this));
			
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// Setting the width to the display width makes the bottom dialog span the screen.
			window.getAttributes().width = getWindowManager().getDefaultDisplay().getWidth();
			dialog.setCanceledOnTouchOutside(true);// 点击Dialog外部消失
			dialog.show();
		}
}
