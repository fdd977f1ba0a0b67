// Stand-in for ShareSDK's PlatformDb (not rebuilt): the signed-in account of one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private final Platform platform;

	PlatformDb(Platform platform) {
		this.platform = platform;
	}

	/** The account's id, or null while the platform is not authorized. */
	public String getUserId() {
		return platform.isValid() ? platform.userId : null;
	}

	public String getUserName() {
		return platform.isValid() ? platform.userName : null;
	}

	/** The account has no picture: "" while authorized. */
	public String getUserIcon() {
		return platform.isValid() ? "" : null;
	}

	/** "m" while authorized. */
	public String getUserGender() {
		return platform.isValid() ? "m" : null;
	}

	public String getToken() {
		return platform.isValid() ? platform.token : null;
	}
}
