/*
 * Static helpers for images and files: screen width, recursive size on disk, decoding and saving
 * bitmaps, loading URLs into ImageViews through Universal Image Loader, and uploading an avatar.
 * uploadAvatar uses the static httpClient and requestParams that every call shares, and it hands
 * the response to AvatarUploadCallback.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static com.c.a.a_2 httpClient = new com.c.a.a_2();
    private static com.c.a.c.f requestParams = new com.c.a.c.f();

    /**
     * Returns 0 when the context is null or the display metrics are null; otherwise returns
     * widthPixels.
     */
    public static int getScreenWidth(Context context) {
	int width = 0;
	if (context != null) {
	    DisplayMetrics dm = new DisplayMetrics();
	    dm = context.getResources().getDisplayMetrics();
	    if (dm != null) {
		width = dm.widthPixels;
	    }
	}
	return width;
    }

    /**
     * Recursive size in bytes: a missing path gives 0, a file gives its length, and a directory
     * gives the sum over its children. For example, a folder holding files of 10 and 20 bytes and
     * an empty subfolder gives 30.
     */
    public static long getFileSize(File file) {
	long size = 0;
	if (file.exists()) {
	    if (file.isDirectory()) {
		File flist[] = file.listFiles();
		for (File f : flist) {
		    size += getFileSize(f);
		}
	    } else {
		size = file.length();
	    }
	}
	return size;
    }

    /**
     * A sampleSize of 1 decodes at full size, and 2 halves both width and height. Returns null if
     * opening or decoding fails, because the exception is swallowed. The stream is closed in every
     * case.
     */
    public static Bitmap decodeSampledBitmap(File file, int sampleSize) {
	Bitmap bitmap = null;
	FileInputStream fileInputStream = null;
	try {
	    fileInputStream = new FileInputStream(file);
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = sampleSize;
	    bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
	} catch (Exception e) {
	} finally {
	    // 关闭流
	    if (fileInputStream != null) {
		try {
		    fileInputStream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	return bitmap;
    }

    public static boolean isSdCardMounted() {
	return Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes the bitmap as JPEG at quality 100, the highest. Any failure is only printed, so
     * callers cannot tell whether the file was written.
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
	FileOutputStream fileOutputStream = null;
	try {
	    fileOutputStream = new FileOutputStream(file);
	    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
		fileOutputStream.flush();
		fileOutputStream.close();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (fileOutputStream != null) {
		try {
		    fileOutputStream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * Caches in memory and on disk, with no placeholder image.
     */
    public static void displayImage(ImageView imageView, String url) {
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
		.build();
	ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * defaultImage is shown while loading, on failure and for an empty URI.
     */
    public static void displayImage(ImageView imageView, String url,
	    int defaultImage) {
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultImage).showImageOnFail(defaultImage).showImageForEmptyUri(defaultImage)
		.cacheInMemory(true).cacheOnDisk(true).build();
	ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Same as the three-argument displayImage, but RoundedBitmapDisplayer rounds the corners with
     * a 10-pixel radius.
     */
    public static void displayRoundImage(ImageView imageView, String url,
	    int defaultImage) {
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultImage).showImageOnFail(defaultImage).showImageForEmptyUri(defaultImage)
		.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).cacheOnDisk(true).build();
	ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * The four a calls on the shared requestParams pair request with head_img, user_id and uuid
     * with values from App, and avatar with the file and the image/jpg type. httpClient.a then
     * receives POST, the endpoint, these params and a new AvatarUploadCallback.
     */
    public static void uploadAvatar(final Context context,
	    final CircleImageView avatarView, final File imageFile,final String filePath) {
	requestParams.a("request", "head_img");
	requestParams.a("user_id", App.getInstance().getUserSession().getUserId());
	requestParams.a("uuid", App.getInstance().getDeviceInfo().getDeviceId());
	requestParams.a("avatar", imageFile,"image/jpg");
	com.c.a.e.c.c("filepath"+imageFile.getPath().toString());
	com.c.a.e.c.c("usrId"+App.getInstance().getUserSession().getUserId());
	httpClient.a(com.c.a.c.b.d.POST, "https://api.example/index.php/Home/User//head_img", requestParams,
		new AvatarUploadCallback(context, avatarView, imageFile));
    }
}
