/*
 * Runs the "more" tab: a push-notification switch whose state is sent to the server, a share
 * dialog, feedback and about screens, a version check and clearing of the image cache, whose size
 * is shown again on every resume. Requests answer through onResponse, where tag 0 is the version
 * check and tag 1 is the push setting. pushEnabled, pushChanging and cacheSizeText are
 * package-visible fields shared with the listener objects built with this activity, and the
 * package-visible methods sendPushSetting, requestData and onCacheCleared are what those objects
 * can call back. initListeners gives the switch its saved state before attaching its change
 * listener.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.share.ShareBuilder;
import com.nordarex.ips.mobile.assistant.resource.AppIcon;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.UISwitchButton;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多界面
 *
 */
public class MoreActivity extends TabBaseActivity {
	/**
	 * The push state that was last requested. A successful tag 1 answer saves it to the user
	 * session, and a failed one flips the switch back to the opposite value.
	 */
	boolean pushEnabled;
	private UISwitchButton pushSwitch;
	private LinearLayout shareLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutLayout;
	private LinearLayout updateLayout;
	private LinearLayout clearCacheLayout;
	private LinearLayout rateLayout;
	TextView cacheSizeText;
	private TitleBackView titleBar;;
	private ImageView updateBadge;
	private int level;
	/**
	 * Starts true; the failure branch of the push setting sets it to false just before the code
	 * flips the switch back.
	 */
	boolean pushChanging = true;
	/**
	 * Starts at 1 and is overwritten by getVersionCode; if the package lookup fails the field
	 * keeps its value, but the method returns 0.
	 */
	int versionCode=1;
	/**
	 * 发送消息推送设置到服务器
	 *
	 * @param flag
	 */
	void sendPushSetting(int flag) {
		// Combines the user fields from addUserParams with the flag; the answer arrives as tag 1.
		JSONObject pushSetObj = new JSONObject();
		try {
			addUserParams(pushSetObj);
			pushSetObj.put("flag", flag);
			pushSetObj.put("request","msg_set");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest("https://api.example/index.php/Home/User/msg_set", pushSetObj.toString(), 1,
				true, "玩命加载中...");
	}
	private void showUpdateDialog(String updateMsg) {
		Dialog updateDialog = new Dialog(this, R.style.newButton_blue_style);
		View dialogView = View.inflate(this, R.layout.twodialog_version, null);
		updateDialog.setContentView(dialogView);
		WindowManager.LayoutParams layoutParams = updateDialog.getWindow()
				.getAttributes();
		// The dialog is 70% of the display width: a 1080-pixel display gives 756, and the result
		// is truncated to an int.
		layoutParams.width = (int) (getWindowManager().getDefaultDisplay()
				.getWidth() * 0.7);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		LinearLayout updateMsgLayout = (LinearLayout) dialogView
				.findViewById(R.id.layout_text);
		Button updateConfirm = (Button) dialogView
				.findViewById(R.id.dialog_button);
		try {
			JSONArray updatesArray = new JSONObject(updateMsg)
					.getJSONArray("update_content");
			for (int i = 0; i < updatesArray.length(); ++i) {
				TextView textView = new TextView(getApplicationContext());
				// Lines are numbered from 1, so the first element of update_content appears as
				// "1:" followed by its text; if parsing fails part way, the lines added before the
				// failure stay.
				textView.setText((i + 1) + ":" + updatesArray.get(i));
				textView.setTextColor(getResources().getColor(R.color.name_color));
				updateMsgLayout.addView(textView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		updateConfirm.setOnClickListener(new DialogDismissListener(this,updateDialog));
		Button updateCancel = (Button) dialogView.findViewById(R.id.btn_ok);
		// btn_ok gets a listener that holds the full raw update answer, while dialog_button gets
		// one that holds only the dialog.
		updateCancel.setOnClickListener(new JsonDialogClickListener(this,updateDialog,updateMsg));
		updateDialog.show();
	}
	final void requestData(String title,String text, int id) {
		// The app icon is saved first so that AppIcon.iconPath names an image file the share task
		// can attach; the share runs as task type 6.
		AppIcon.saveDefaultIcon(this);
		ShareBuilder shareBuilder = new ShareBuilder();
		shareBuilder.setTitle(title).setImagePath(AppIcon.iconPath).setText(text)
				.setShareType(id).setTaskType(6)
				.build().execute(this);
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		titleBar=(TitleBackView) findViewById(R.id.layout_more_header);
		titleBar.setLeftVis();
		titleBar.setRightVis();
		titleBar.setTitleTxt("更多");
		titleBar.setLeftContainer(R.drawable.icon_left_back2);
		titleBar.findViewById(R.id.more_back_layout).setOnClickListener(new MoreCloseListener(this));
	}
	
	/**
	 * 分享对话框
	 */
	private void showShareDialog() {
		// Each share button gets its own listener class for its channel. All of them except the
		// SMS button also receive the dialog.
		final Dialog scoreDialog = new Dialog(this, R.style.dialog_transparent_style);
		View dialogView = View.inflate(this, R.layout.share_dialog, null);
		scoreDialog.setContentView(dialogView);
		dialogView.findViewById(R.id.rate_rl_quxiao).setOnClickListener(new DialogCancelListener(this,scoreDialog));
		dialogView.findViewById(R.id.rate_rl_weixin).setOnClickListener(new ShareTypeOneListener(this,scoreDialog));
		dialogView.findViewById(R.id.rate_rl_friend).setOnClickListener(new ShareTypeFourListener(this,scoreDialog));
		dialogView.findViewById(R.id.rate_rl_sina).setOnClickListener(new ShareTypeFiveListener(this,scoreDialog));
		dialogView.findViewById(R.id.rate_rl_sms).setOnClickListener(new ShareTypeThreeListener(this));
		Window dialogWindow = scoreDialog.getWindow();
		// The dialog sits at the bottom of the screen, and its width is set to the full display
		// width through the window's layout parameters.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		lp.width = width;
		scoreDialog.show();
	}
	/**
	 检测版本更新
	 */
	private void checkUpdate() {
		// The answer comes back as tag 0 and is handled by level in onResponse.
		sendRequest("https://api.example/index.php/Home/Client/check_update", buildCheckUpdateRequest(), 0, true,
				getString(R.string.waiting_loading));
	}
	/**
	 * 构造检查更新的请求参数
	 */
	private String buildCheckUpdateRequest() {
		JSONObject updateObj = new JSONObject();
		try {
			updateObj.put("request", "check_update");
			updateObj.put("user_id", getUserSession().getUserId());
			updateObj.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
			// Sends the installed versionCode, or 0 when the package lookup fails.
			updateObj.put("ver_code", this.getVersionCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return updateObj.toString();
	}
	/**
	 * 清空缓存
	 */
	private void clearCache() {
		// An empty cache is detected by checking that the cache directory holds zero bytes.
		if (ImageUtil.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory()) == 0) {
			showToast(R.string.no_cache);
		} else {
			final ProgressDialog progressDialog = ProgressDialog.show(
					this, getString(R.string.clear_cache),
					getString(R.string.clear_cache_hint));
			// The progress dialog is shown at once, and CacheClearTask runs 2000 ms later on this
			// thread's looper, with the dialog passed to it.
			new Handler().postDelayed(new CacheClearTask(this,progressDialog), 2000);
		}
	}
	private String getCacheSize() {
		long size = ImageUtil.getFileSize(ImageLoader.getInstance()
				.getDiskCache().getDirectory());
		// Sums the disk-cache directory in bytes and turns the total into a readable size string
		// for the settings row.
		return Formatter.formatFileSize(getApplicationContext(), size);
	}
	/**
	 * 清除图片的内存和磁盘缓存
	 */
	void onCacheCleared() {
		// The memory cache is cleared, then each entry directly inside the disk-cache directory is
		// deleted; listFiles returns null when the directory cannot be listed, and then nothing is
		// deleted.
		ImageLoader.getInstance().clearMemoryCache();
		File[] files = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
	/**
	 * 获取当前版本号
	 */
	private int getVersionCode() {
		try {
			PackageManager pManager = this.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(this.getPackageName(),0);
			this.versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
		return this.versionCode;
	}
	@Override
	protected void initView() {
		super.initView();
		initTitleBar();
	}
	
	@Override
	public void onResponse(String response, int tag,ApiRequest request) {
		super.onResponse(response, tag,request);
		switch (tag) {
		
		// Level 0 means up to date and shows a toast, level 1 opens this activity's own update
		// dialog, and level 2 opens the dialog from UpdateDialogUtils. Any other level does
		// nothing.
		case 0:
			if (isSuccess(response)) {
				try {
					JSONObject checkUpdateObj =new JSONObject(response);
					this.level = checkUpdateObj.getInt("level");
					if (this.level == 0) {
						UpdateDialogUtils.showToastById(getApplicationContext(), R.string.new_version);
					} else if (this.level == 1) {
						showUpdateDialog(response);
					} else if (this.level == 2) {
						UpdateDialogUtils
						.showUpdateDialog(this,checkUpdateObj).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A failed answer whose err_code is 1 is also treated as up to date; an answer
				// that cannot be parsed shows the server error.
				try {
					
					JSONObject resultObj=new JSONObject(response);
					if(resultObj.getInt("err_code")==1){
						UpdateDialogUtils.showToastById(getBaseContext(), R.string.new_version);
					}
				} catch (JSONException e) {
					showToast(R.string.wrong_server);
					e.printStackTrace();
				}
				
			}
			break;
		case 1:
			if (isSuccess(response)) {
				showToast("设置成功");
				getUserSession().setPushEnabled(pushEnabled);
				getUserSession().save(this);
			} else {
				showToast("设置失败");
				// The switch is set to the opposite of the requested value, which restores the
				// state it had before the toggle.
				pushChanging = false;
				if (pushEnabled) {
					pushSwitch.setChecked(false);
				} else {
					pushSwitch.setChecked(true);
				}
			}
			break;
		}

	}
	
	/**
	 * 初始化界面组件,判断有没有版本更新
	 */
	@Override
	protected void initData() {
		super.initData();
		pushSwitch = (UISwitchButton) findViewById(R.id.layout_icon_notice);
		shareLayout = (LinearLayout) findViewById(R.id.layout_share);
		feedbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);
		aboutLayout = (LinearLayout) findViewById(R.id.layout_icon_about);
		updateLayout = (LinearLayout) findViewById(R.id.layout_icon_update);
		clearCacheLayout = (LinearLayout) findViewById(R.id.layout_icon_cache);
		rateLayout = (LinearLayout) findViewById(R.id.layout_rate);
		cacheSizeText = (TextView) findViewById(R.id.cache_size);
		updateBadge = (ImageView) findViewById(R.id.layout_icon_ur);
		// The badge shows only when the stored "version_update" flag is set.
		if(PreferenceUtils.getMessagePoint(this, "version_update")){
			updateBadge.setVisibility(View.VISIBLE);
		}else{
			updateBadge.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	protected void initListeners() {
		super.initListeners();
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		// A view keeps a single click listener, so this listener replaces the one set in
		// initTitleBar whenever it runs after it.
		titleBar.findViewById(R.id.more_back_layout).setOnClickListener(new MoreBackListener(this));
		

		// The saved state is applied before the change listener is attached, so restoring it does
		// not count as a user toggle.
		pushSwitch.setChecked((getUserSession().isPushEnabled()));
		pushSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
	}
	
	@Override
	protected void initOthers() {
		super.initOthers();
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_share:
			showShareDialog();
			break;
		case R.id.layout_feedback:
			openActivity(FeedBackActivity.class);
			break;
		case R.id.layout_icon_about:
			openActivity(AboutActivity.class);
			break;
		case R.id.layout_icon_update:
			// Each update or cache tap is logged with UploadManager before the action runs.
			UploadManager.addRecord(this,"c_update");
			checkUpdate();
			break;
		case R.id.layout_icon_cache:
			UploadManager.addRecord(this,"c_clear_cache");
			clearCache();
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_activity);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so the row shows the new size after a clear or after
		// returning from another screen.
		cacheSizeText.setText(getCacheSize());
	}
}
