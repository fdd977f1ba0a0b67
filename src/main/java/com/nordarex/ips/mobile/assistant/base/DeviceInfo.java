/*
 * Collects device facts, the model, OS release and SDK level, screen resolution and size, and
 * telephony values, and caches them in a lazily built singleton. getInstance builds the object
 * with create on the first call; later calls return that same object and ignore their Context.
 * When telephony gives no device id, a random id kept in shared preferences takes its place, so
 * that fallback id stays the same across launches. addDeviceInfo copies the values into a nested
 * device_info object for request bodies.
 */
package com.nordarex.ips.mobile.assistant.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类主要提供设备的具体信息如名称，OS，分辨率，LOCATION，SDKversion
 * 
 */
public class DeviceInfo {
	/*
	 * 机型名字
	 */
	private String model;
	/*
	 * 设备ID, get this from getdeviceid in telephonymanager
	 */
	private String deviceId;
	/*
	 * 获取操作系统的名称
	 */
	private String osName;
	/*
	 * 系统版本
	 */
	private String osVersion;
	/*
	 * SDK 版本
	 */
	private int sdkVersion;
	/*
	 * 屏幕大小
	 */
	private String screenSize;
	/*
	 * 屏幕分辨率
	 */
	private String resolution;
	/*
	 * 机型位置
	 */
	private String location;

	private String phoneNumber;

	private static DeviceInfo instance = null;

	public static DeviceInfo getInstance(Context context) {
		// The null check is repeated inside the lock so two threads that both pass the first check
		// still build only one instance.
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				if (instance == null) {
					instance = create(context);
				}
			}
		}

		return instance;
	}

	private static DeviceInfo create(Context context) {
		DeviceInfo info = new DeviceInfo();

		// 获取手机信息
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 屏幕宽和高
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		info.setModel(Build.MODEL);
		info.setOsName("android");
		info.setOsVersion(Build.VERSION.RELEASE);
		info.setSdkVersion(Build.VERSION.SDK_INT);
		// Resolution is width by height in pixels, so a 1080 by 1920 screen gives "1080x1920".
		info.setResolution(dm.widthPixels + "x" + dm.heightPixels);
		// 1080 px at 480 dpi gives 2.25, so 1080x1920 becomes "2.25x4.0".
		info.setScreenSize((float) dm.widthPixels / dm.densityDpi + "x" + (float) dm.heightPixels / dm.densityDpi);
		// Without the phone permission (or a SIM) the telephony values are missing: the location
		// and number become "", the device id one made on first use and kept.
		String location = null;
		String deviceId = null;
		String phoneNumber = null;
		// A throw from any of the three calls keeps the values read before it and leaves the rest
		// null, which the lines below turn into fallbacks.
		try {
			deviceId = tm.getDeviceId();
			phoneNumber = tm.getLine1Number();
			location = tm.getCellLocation() == null ? null : tm.getCellLocation().toString();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		info.setLocation(location == null ? "" : location);
		info.setDeviceId(TextUtils.isEmpty(deviceId) ? getSavedUuid(context) : deviceId);
		info.setPhoneNumber(phoneNumber == null ? "" : phoneNumber);
		return info;
	}

	private static String getSavedUuid(Context context) {
		// The id lives under the key uuid in the private preferences file device; a new one is a
		// random UUID with its dashes removed, 32 hex characters, and commit writes it
		// synchronously before it is returned.
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public String getModel() {
		return model;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOsName() {
		return osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getResolution() {
		return resolution;
	}

	public String getLocation() {
		return location;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void addDeviceInfo(JSONObject paramsObj) {
		// Values go into a fresh object placed under device_info in paramsObj, replacing any
		// earlier device_info; provider comes from DeviceUtils rather than from this object. If a
		// put throws, the exception is only printed and paramsObj may be left without device_info.
		JSONObject deviceObj = new JSONObject();
		try {
			deviceObj.put("name", getModel());
			deviceObj.put("phone_num", getPhoneNumber());
			deviceObj.put("os", getOsName());
			deviceObj.put("osver_release", getOsVersion());
			deviceObj.put("osver_sdk", getSdkVersion());
			deviceObj.put("screensize", getScreenSize());
			deviceObj.put("resolutions", getResolution());
			deviceObj.put("provider", DeviceUtils.getOperatorType());
			deviceObj.put("location", getLocation());
			paramsObj.put("device_info", deviceObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
