/*
 * Reads and writes UTF-8 text files under the app's private data directory, mainly per-floor JSON
 * store files whose ver field gives their version. buildStorePath names a floor's file, readFile
 * returns its text, and readVersionFromFile or readVersion extract ver, with negative values for a
 * missing or unreadable file. I/O errors are printed rather than thrown, so callers see empty or
 * partial text or a negative version instead.
 */
package com.nordarex.ips.mobile.assistant.storage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FileOperator {

	public static final String buildStorePath(int floorId) {
		// Floor 3 gives .../data/store/3/3.json, a folder per floor holding a file of the same
		// number.
		String path = "/data/data/com.nordarex.ips.mobile.assistant/data/store/"
				+ floorId + "/" + floorId + ".json";
		return path;
	}

	public FileOperator() {
		File path = new File("/data/data/com.nordarex.ips.mobile.assistant/data");
		// The store, pub and image folders are made only when data itself is new; writeFile makes
		// any missing parent on its own.
		if (!path.exists()) {
			path.mkdirs();
			path = new File("/data/data/com.nordarex.ips.mobile.assistant/data/store");
			path.mkdir();
			path = new File("/data/data/com.nordarex.ips.mobile.assistant/data/pub");
			path.mkdir();
			path = new File("/data/data/com.nordarex.ips.mobile.assistant/data/image");
			path.mkdir();
		}
	}

	public String readFile(String fileName) {
		StringBuffer stringBuffer = new StringBuffer();
		String line;
		try {
			File file = new File(fileName);
			if (file.isFile() && file.exists()) {
				// 文件存在且为普通文件时，使用InputStream进行读取
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), "utf-8");
				try {
					BufferedReader bufferedReader = new BufferedReader(read);
					while ((line = bufferedReader.readLine()) != null) {
						// Lines are joined without their line breaks, which JSON parsing does not
						// need.
						stringBuffer.append(line);
					}
				} finally {
					read.close();
				}
			} else {
				System.out.println("no file");
			}
		} catch (Exception e) {
			System.out.println("file err");
			e.printStackTrace();

		}
		return stringBuffer.toString();
	}

	public long readVersionFromFile(String fileName) {
		File f = new File(fileName);
		long vlong = 0;
		// -1 means no file, -2 means text that is not a JSON object or has no numeric ver; an
		// existing empty file gives -2, since readFile returns empty text.
		if (f.exists()) {
			String str=readFile(fileName);
			try {

				JSONObject storeInfo = new JSONObject(str);
				vlong = storeInfo.getLong("ver");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("FileOperator err", "JSONException");
				vlong = -2;
			}

		} else {
			vlong = -1;
		}
		return vlong;
	}

	/**
	 * Same steps and return values as readVersionFromFile.
	 */
	public long readVersion(String fileName) {
		File f = new File(fileName);
		long vlong = 0;
		if (f.exists()) {
			String str=readFile(fileName);
			try {

				JSONObject storeInfo = new JSONObject(str);
				vlong = storeInfo.getLong("ver");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("FileOperator err", "JSONException");
				vlong = -2;
			}

		} else {
			vlong = -1;
		}
		return vlong;
	}

	public void writeFile(String fileName, String content) {
		File file = new File(fileName);
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// FileOutputStream replaces any existing content, so the file holds only the new text.
			file.createNewFile();
			FileOutputStream fops = new FileOutputStream(file);
			try {
				fops.write(content.getBytes("utf-8"));
			} finally {
				fops.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
