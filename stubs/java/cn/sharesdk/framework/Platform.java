// Stand-in for ShareSDK's Platform (not rebuilt): sign-in gives a local account that is made once per platform
// and kept in SharedPreferences (when the SDK has a context); authorize() and share() complete at once and
// report to the listener on the main thread (a Handler post, so a listener set just after the call gets it).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final String PREFS = "sharesdk_accounts";
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Null when the SDK was given no context: the account then lives in memory only. */
	private final SharedPreferences prefs;
	private final PlatformDb db = new PlatformDb(this);
	private PlatformActionListener listener;
	String userId;
	String userName;
	String token;
	private boolean valid;

	protected Platform(Context context) {
		prefs = context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
		if (prefs != null) {
			userId = prefs.getString(getName() + ".id", null);
			userName = prefs.getString(getName() + ".name", null);
			token = prefs.getString(getName() + ".token", null);
			valid = token != null;
		}
	}

	public abstract String getName();

	public boolean isValid() {
		return valid;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in with the platform's local account, making it the first time. */
	public void authorize() {
		if (userId == null) {
			userId = randomHex(8);
			userName = getName() + "_" + userId.substring(0, 6);
		}
		token = randomHex(16);
		valid = true;
		if (prefs != null) {
			prefs.edit().putString(getName() + ".id", userId).putString(getName() + ".name", userName)
					.putString(getName() + ".token", token).commit();
		}
		reportComplete(ACTION_AUTHORIZING);
	}

	/** Signs out; the account itself is kept for the next authorize(). */
	public void removeAccount() {
		token = null;
		valid = false;
		if (prefs != null) {
			prefs.edit().remove(getName() + ".token").commit();
		}
	}

	public void share(ShareParams params) {
		reportComplete(ACTION_SHARE);
	}

	private void reportComplete(final int action) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, new HashMap<String, Object>());
				}
			}
		});
	}

	private static String randomHex(int bytes) {
		byte[] data = new byte[bytes];
		RANDOM.nextBytes(data);
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static class ShareParams {

		private int shareType;
		private String title;
		private String text;
		private String url;
		private String titleUrl;
		private String imagePath;
		private String site;
		private String siteUrl;
		private Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
