// Stand-in for the JPush client's permission helper (not rebuilt).
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

	public static boolean hasPermission(Context context, String permission) {
		return context != null && permission != null
				&& context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
