package com.nordarex.ips.mobile.assistant.upload;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records analytics events (a key, an optional value and the time) in the "upload_records"
 * preferences, at most MAX_RECORDS, the oldest dropped first. The events are only kept: no upload
 * endpoint is known, so nothing is sent.
 */
public class UploadManager {
	private static final String PREFS_NAME = "upload_records";
	private static final String KEY_RECORDS = "records";
	private static final int MAX_RECORDS = 500;

	private static UploadManager instance;

	private JSONArray records;

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	public static void addRecord(Context context, String key) {
		addRecord(context, key, null);
	}

	public static void addRecord(Context context, String key, String value) {
		JSONObject record = new JSONObject();
		try {
			record.put("key", key == null ? "" : key);
			if (value != null) {
				record.put("value", value);
			}
			record.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		getInstance().add(context.getApplicationContext(), record);
	}

	/**
	 * Loads the kept events; addRecord also does this when needed.
	 */
	public synchronized void init(Context context) {
		if (records == null) {
			String saved = getPrefs(context).getString(KEY_RECORDS, "[]");
			try {
				records = new JSONArray(saved);
			} catch (JSONException e) {
				records = new JSONArray();
			}
		}
	}

	/**
	 * Writes the kept events out and forgets them in memory.
	 */
	public synchronized void shutdown(Context context) {
		if (records != null) {
			save(context);
			records = null;
		}
	}

	private synchronized void add(Context context, JSONObject record) {
		init(context);
		records.put(record);
		if (records.length() > MAX_RECORDS) {
			JSONArray kept = new JSONArray();
			for (int i = records.length() - MAX_RECORDS; i < records.length(); i++) {
				kept.put(records.opt(i));
			}
			records = kept;
		}
		save(context);
	}

	private void save(Context context) {
		getPrefs(context).edit().putString(KEY_RECORDS, records.toString()).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}
}
