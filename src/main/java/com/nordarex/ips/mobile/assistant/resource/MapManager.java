/*
 * Stores 3D map data under externalDir/<package>/<mapId>/<mapVersion>. loadMap uses a directory
 * that already holds a .map3d file. Otherwise it downloads map.zip into that directory with the
 * client from HttpClientHolder, and MapDownloadCallback extracts the archive with unzip and
 * notifies MapListener. Nothing happens beyond a toast when external storage is not mounted.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nordarex.ips.mobile.assistant.request.HttpClientHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class MapManager {

    public static final String externalDir = Environment
	    .getExternalStorageDirectory().getAbsolutePath();

    /**
     * Returns 0 on success, 1 if the zip is missing (before any directory is created), and 2 on a
     * ZipException or IOException. Files that already exist are overwritten.
     */
    public static int unzip(String zipFilename, String directory) {

	File targetDir;
	File zipf = new File(zipFilename);
	if (!zipf.exists()) {
	    com.c.a.e.c.c(" file not exist: " + zipFilename);
	    return 1;
	} else {
	    targetDir = new File(directory);
	    if (!targetDir.exists())
		targetDir.mkdirs();
	}
	ZipFile zipFile = null;
	InputStream in = null;
	FileOutputStream ostream = null;
	try {
	    zipFile = new ZipFile(zipFilename);
	    Enumeration<? extends ZipEntry> entries = zipFile.entries();
	    while (entries.hasMoreElements()) {
		ZipEntry entry = entries.nextElement();
		in = zipFile.getInputStream(entry);
		File targetFile = new File(directory + File.separator
			+ entry.getName());
		// An entry named "../../x", extracted into /sd/p/7/3, resolves to /sd/p/7/x. That path
		// does not start with "/sd/p/7/3/", so the entry is skipped and its stream closed.
		if (!isInsideDir(targetDir, targetFile)) {
		    in.close();
		    continue;
		}
		if (entry.getName().endsWith("/"))
		    continue; // empty folder, do nothing

		// Parent directories are created because a zip may list a file before the folder that
		// contains it, or may not list the folder at all.
		if (!targetFile.exists()) {
		    File parent = targetFile.getParentFile();
		    if (!parent.exists())
			parent.mkdirs();
		}

		ostream = new FileOutputStream(targetFile);

		// Copies through a 1 MiB buffer until read returns -1.
		byte[] buffer = new byte[1024 * 1024];
		int length = in.read(buffer);
		while (length != -1) {
		    ostream.write(buffer, 0, length);
		    length = in.read(buffer);
		}
		ostream.close();
		in.close();
	    }
	    zipFile.close();
	    return 0;
	} catch (ZipException e) {
	    e.printStackTrace();
	    return 2;
	} catch (IOException e) {
	    e.printStackTrace();
	    return 2;
	} finally {
	    // On an exception, the streams of the entry being copied are still open; these calls close
	    // them.
	    closeQuietly(ostream);
	    closeQuietly(in);
	    if (zipFile != null) {
		try {
		    zipFile.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    private static void closeQuietly(Closeable c) {
	if (c == null)
	    return;
	try {
	    c.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
	String base = dir.getCanonicalPath();
	// The trailing separator stops a sibling such as /sd/p/7/30 from counting as inside /sd/p/7/3.
	if (!base.endsWith(File.separator)) {
	    base = base + File.separator;
	}
	return file.getCanonicalPath().startsWith(base);
    }

    private static com.c.a.a_2 getDownloader() {
	return HttpClientHolder.getClient();
    }

    /**
     * For mapId 12 and version 3 the path is externalDir/<package>/12/3, so each version gets its
     * own directory.
     */
    private static String getMapDir(Context context, int mapId, int mapVersion) {
	String mapDir = externalDir + "/" + context.getPackageName() + "/"
		+ String.valueOf(mapId) + "/" + String.valueOf(mapVersion);
	return mapDir;
    }

    public static void loadMap(Context context, String mapUrl, int mapId,
	    final int mapVersion, final MapListener listener) {
	if (isSdCardAvailable()) {
	    final String mapDir = getMapDir(context, mapId, mapVersion);
	    File dir = new File(mapDir);

	    // An existing directory with no .map3d file, such as one left by an earlier failed
	    // extraction, triggers a new download into the same place.
	    if (dir.exists()) {
		String[] children = dir.list(); // 指定目录下所有的文件（包括文件夹）
		String map3dName = findMap3dFile(children);
		if (TextUtils.isEmpty(map3dName)) {
		    downloadMap(mapUrl, mapDir, listener, context);
		} else {
		    if (listener != null) {
			listener.onMapReady(mapDir + "/" + map3dName);
		    }
		}
	    } else {
		downloadMap(mapUrl, mapDir, listener, context);
	    }
	} else {
	    UpdateDialogUtils.showToast(context, "sd卡不可用");
	}

    }

    /**
     * Deletes depth-first, files first and then subdirectories, and removes dir last, because
     * File.delete removes only empty directories.
     */
    public static void deleteDir(String dir) {

	File path = new File(dir);
	File[] files = path.listFiles();
	for (File f : files) {
	    if (f.isFile()) {
		f.delete();
	    } else {
		deleteDir(f.getAbsolutePath());
	    }
	}
	path.delete();
    }

    private static void downloadMap(String mapUrl, String mapDir,
	    MapListener listener, final Context context) {
	// The archive is saved inside mapDir, so after extraction map.zip sits next to the extracted
	// files.
	final String zipPath = mapDir + "/map.zip";
	com.c.a.e.c.c("download map from; " + mapUrl);
	getDownloader().a(mapUrl, zipPath,
		new MapDownloadCallback(listener, zipPath, mapDir, context));

    }

    /**
     * Returns the first name ending in .map3d in the order of the array, or "" if none matches;
     * callers check the result with TextUtils.isEmpty.
     */
    static String findMap3dFile(String[] children) {
	for (String filename : children) {
	    if (filename.endsWith(".map3d")) {
		return filename;
	    }
	}
	return "";
    }

    private static boolean isSdCardAvailable() {
	return Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED);
    }

}
