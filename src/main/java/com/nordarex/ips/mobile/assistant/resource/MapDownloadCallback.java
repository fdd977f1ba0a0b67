/*
 * Handles the download of a map archive that MapManager.downloadMap starts. It unzips map.zip into
 * mapDir with MapManager.unzip and turns the return code into MapListener calls. A .map3d file
 * found after extraction is reported through onMapFound, and a missing file or a broken archive
 * through onDataCorrupt. listener may be null, so every call on it is guarded.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

final class MapDownloadCallback extends com.c.a.c.a.d {

    final MapListener listener;
    final String zipPath;
    final String mapDir;
    final Context context;

    MapDownloadCallback(MapListener mapListener, String zipPath,
	    String mapDir, Context context) {
	this.listener = mapListener;
	this.zipPath = zipPath;
	this.mapDir = mapDir;
	this.context = context;
    }

    @Override
    public void a(com.c.a.b.b e, String s) {
	com.c.a.e.c.c(s);
	if (listener != null) {
	    listener.onLoadFailed();
	}
    }

    @Override
    public void a(com.c.a.c.h responseInfo) {
	// unzip returns 0 when the archive is extracted, 1 when the zip file is missing, which maps to
	// onLoadFailed, and 2 on a zip or IO error, which maps to a toast and onDataCorrupt.
	int ret = MapManager.unzip(zipPath, mapDir);
	if (0 == ret) {
	    File dir = new File(mapDir);
	    String map3dName = MapManager.findMap3dFile(dir.list());
	    // Extraction succeeded but mapDir holds no name ending in .map3d, so the data is treated
	    // as corrupt, the same as code 2.
	    if (!TextUtils.isEmpty(map3dName)) {
		if (listener != null) {
		    listener.onMapFound(mapDir + "/" + map3dName);
		}
	    } else {
		com.c.a.e.c.c("unzip success, but has no map3d file");
		UpdateDialogUtils.showToast(context, "数据文件损坏,请再次进入下载");
		if (listener != null) {
		    listener.onDataCorrupt();
		}
	    }
	} else if (1 == ret) {
	    if (listener != null) {
		listener.onLoadFailed();
	    }
	} else if (2 == ret) {
	    com.c.a.e.c.c("unzip failed.");
	    UpdateDialogUtils.showToast(context, "数据文件损坏,请再次进入下载");
	    if (listener != null) {
		listener.onDataCorrupt();
	    }
	}

    }

    @Override
    public void b() {
	// super.b runs first, then the listener hears that loading has started.
	super.b();
	if (listener != null) {
	    listener.onLoadStarted();
	}
    }
}
