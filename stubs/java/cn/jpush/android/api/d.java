// Stand-in for the JPush client's interface class under its obfuscated name (not rebuilt): the broadcast
// names JPushReceiver compares with, and a registration id made once (random hex) and kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class d {

	/** Action: connection state changed. */
	public static final String a = "cn.jpush.android.intent.CONNECTION";
	/** Action: registration id received. */
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	/** Action: custom message received. */
	public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Action: notification received. */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: notification opened by the user. */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Action: rich-push callback. */
	public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	/** Extra (int): notification id. */
	public static final String y = "cn.jpush.android.NOTIFICATION_ID";
	/** Extra (boolean): connected or not. */
	public static final String l_2 = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_client";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static boolean debug;

	/** Debug mode: the client logs what it does. */
	public static void a(boolean debugMode) {
		debug = debugMode;
	}

	/** Init: makes the registration id if this install has none yet. */
	public static void a(Context context) {
		String id = b(context);
		if (debug) {
			Log.d("JPush", "init, registration id " + id);
		}
	}

	/** The registration id of this install, made the first time it is asked for. */
	public static String b(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			byte[] data = new byte[8];
			new SecureRandom().nextBytes(data);
			StringBuilder hex = new StringBuilder();
			for (byte x : data) {
				hex.append(String.format("%02x", x & 0xff));
			}
			id = hex.toString();
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	static boolean isDebug() {
		return debug;
	}
}
