package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app icon as an image file, for shares that need a picture.
 */
public class AppIcon {
	private static final int DEFAULT_SIZE = 144;

	/**
	 * Path of the saved icon; null until saveDefaultIcon has written it.
	 */
	public static String iconPath;

	/**
	 * Writes the app's icon (the manifest's android:icon) once as a PNG to the app's files folder
	 * and sets iconPath. On a write failure iconPath stays as it was.
	 */
	public static void saveDefaultIcon(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		File file = new File(dir, "app_icon.png");
		if (file.exists() && file.length() > 0) {
			iconPath = file.getPath();
			return;
		}
		Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
		int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : DEFAULT_SIZE;
		int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : DEFAULT_SIZE;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);
		FileOutputStream out = null;
		try {
			dir.mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			iconPath = file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bitmap.recycle();
		}
	}
}
