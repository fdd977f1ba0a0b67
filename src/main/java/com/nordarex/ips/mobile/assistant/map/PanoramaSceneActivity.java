/*
 * Shows a panorama scene loaded over the network. When the content view is created, it reads the
 * "PID" and "extra_path" intent extras and checks connectivity. It then wraps the panorama view in
 * the panoramic layout and loads a JSON scene from a URL built from the id, or from the extra path
 * when one is given. Missing data, no network or a load error end the activity with a notice.
 * After creation, the close button finishes the activity and the mode image toggles sensor
 * rotation.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.panoramagl.PLView;
import com.panoramagl.loaders.PLJSONLoader;
import com.panoramagl.transitions.PLTransitionBlend;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.ToastHelper;
import com.nordarex.ips.mobile.assistant.resource.NetworkUtil;

/**
 * 全景影像场景
 * 
 */
public class PanoramaSceneActivity extends PLView {
	private ToastHelper toastHelper;

	// 服务器地址
	private static final String ADDRESS = "http://203.0.113.10/p/";
	// log标签
	private static final String TAG = "PanoramaSceneActivity";
	/**
	 * UI:类变量
	 */
	// 关闭按钮
	private ImageButton backButton;
	// 模式切换按钮
	private ImageView modeView;
	// 手机传感器模式或触摸模式
	boolean sensorEnabled = false;

	// 全景数据ID
	private int pid = -1;
	// 网络是否可用标志位
	boolean networkOk = true;
	// 外部传入的全景数据路径
	private String extraPath = "";

	@Override
	protected View onContentViewCreated(View contentView) {
		// networkOk is set here, before canLoad reads it; a connection that comes back later is
		// not rechecked.
		networkOk = checkNetwork();
		// 处理intent传递过来的数据
		Intent intent = getIntent();
		// 如果提供了额外数据，使用该数据链接
		if (intent.hasExtra("extra_path")) {
			extraPath = intent.getStringExtra("extra_path");
		}

		// 如果未提供pid和数据路径，则终止程序运行
		pid = intent.getIntExtra("PID", -1);
		// Example: with no "PID" extra the id is -1, so with an empty extraPath the notice is
		// shown and finish is requested.
		if (pid < 1 && !hasExtraPath()) {
			exitWithUpgradeNotice();
		}

		// 装载动态View
		ViewGroup containerView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.panoramic, null);
		// Index 0 places the panorama view first, so the layout's other children are drawn above
		// it.
		containerView.addView(contentView, 0);

		// 加载全景
		if (canLoad()) {
			loadScene(pid);
		} else {
			// 如果没有网络或没有可加载的全景，程序终止
			finish();
		}
		return super.onContentViewCreated(containerView);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		// Made first: onContentViewCreated, called from super.onCreate, may show its notices.
		toastHelper = new ToastHelper(this);
		super.onCreate(paramBundle);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		// initViews needs the content view that super.onCreate builds; before that, its
		// findViewById calls would return null.
		initViews();
		// 设置全景窗口监听器
		setListener(new PanoramaViewListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 加载全景场景
	private void loadScene(int pid) {
		// Any Throwable from building the loader or loading the scene, not only exceptions, ends
		// in the exit notice.
		try {
			final PLJSONLoader sceneLoader = new PLJSONLoader(buildUrl(pid));
			if (sceneLoader != null) {
				// 两个全景场景过渡
				load(sceneLoader, true, new PLTransitionBlend(2.0f));
			}
		} catch (Throwable error) {
			Log.i(TAG, "加载场景时发生错误：" + error.getMessage());
			exitWithUpgradeNotice();
		}
	}

	// 检查网络状态
	final boolean checkNetwork() {
		if (!NetworkUtil.isConnected(this)) {
			toastHelper.showToast(R.string.msg_network_connect);
			return false;
		}
		return true;
	}

	// 构建请求URL地址
	private String buildUrl(int pid) {
		// Example: pid 12 appends "12/12.data" to ADDRESS, and a non-empty extraPath replaces the
		// whole result.
		String url = String.format("%s%s/%s.data", ADDRESS, pid, pid);
		// 取出全景影像url
		if (!TextUtils.isEmpty(extraPath)) {
			url = extraPath;
		}
		Log.i(TAG, "请求全景数据连接:" + url);
		return url;
	}

	// 初始化UI
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.panoramacloseBUT);
		backButton.setOnClickListener(new CloseClickListener(this));
		modeView = (ImageView) findViewById(R.id.panoramamodeView);
		modeView.setOnClickListener(new ModeToggleClickListener(this));
	}

	// 是否提供了外部数据路径
	private boolean hasExtraPath() {
		return !TextUtils.isEmpty(extraPath);
	}

	// 判断是否可以加载全景
	private boolean canLoad() {
		if (hasExtraPath()) {
			return !(TextUtils.isEmpty(extraPath) || !networkOk);
		} else {
			return !(pid <= 0 || !networkOk);
		}
	}

	// 全景终止提示函数
	final void exitWithUpgradeNotice() {
		toastHelper.showToast("十分抱歉，该地点的全景影像正在升级");
		finish();
	}

	// 根据传感模式或触摸模式设置
	final void updateSensorMode() {
		// Only switching sensor mode on shows the hint toast; both branches swap the mode icon.
		if (sensorEnabled) {
			startSensorialRotation();
			toastHelper.showToast("可晃动手机移动全景地图");
			modeView.setImageResource(R.drawable.sensor);
		} else {
			stopSensorialRotation();
			modeView.setImageResource(R.drawable.dragonly);
		}
	}

}
