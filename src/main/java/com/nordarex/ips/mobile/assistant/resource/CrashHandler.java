package com.nordarex.ips.mobile.assistant.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.nordarex.ips.mobile.assistant.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * the uncaughtException static globle catch,which used to catch and handle the
 * unhandled exception appears in the software and the execution of the forced
 * close,for the process with elegant exit and save the relevant error message
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
	private static CrashHandler instance;// CrashHandler instance
	Context context;// the application context
	private Thread.UncaughtExceptionHandler defaultHandler;// the system default
													// uncaughtExceptionHandler
	private Map deviceInfo = new HashMap();// the used phone information,
										   // file name
	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd_HH-mm-ss");// format time

	/**
	 * get the CrashHandler instance by single mode
	 */
	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if(instance == null){
			instance = new CrashHandler();
		}				
		return instance;
	}

	/**
	 * read log
	 * 
	 * @param filePath
	 */
	private void readLogFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream in = null;
			BufferedReader bin = null;
			try {
				in = new FileInputStream(filePath);
				bin = new BufferedReader(new InputStreamReader(in));
				String line = null;
				while ((line = bin.readLine()) != null) {
					Log.i("info", line.toString());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					bin.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			Toast.makeText(context, R.string.have_no_data, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * handle the exception for custom processing, no exception is returned to
	 * true, is returned for false; the system uncaughtException processing, to
	 * this method returns a false, explicitly, if necessary, can be handled
	 * yourself in the method, such as pop-up prompts, and so on
	 * 
	 * @param ex
	 *            exception information
	 * @return if this method returns true, is considered to have been processed
	 *         the exception; is returned to false,, let the system will be
	 *         thrown out of the use default custom processor
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) return false;
		collectDeviceInfo(context);
		new ToastThread(this).start();// create a display exception information of the thread
		saveCrashLog(ex);
		return true;
	}

	/**
	 * a exception log information to sdcard, then can collect errors on the
	 * sample test problems
	 * 
	 * @param ex
	 * @return log filename
	 */
	@SuppressLint("SdCardPath")
	private String saveCrashLog(Throwable ex) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		StringWriter wr = new StringWriter();// print writer
		PrintWriter pw = new PrintWriter(wr);
		ex.printStackTrace(pw);
		// Java The return real root cause of the exception
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();// close the print stream
		String result = wr.toString();
		
		sb.append(result);
		// will be written in the sdcard file response
		try {
			String now = dateFormat.format(new Date());
			String fileName0 = "err";
			fileName = fileName0 + "-" + now + ".txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = "/mnt/sdcard/errlog/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
					readLogFile(path+fileName);
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * get the mobile device information
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info",
					e);
		}
		Field[] fields = Build.class.getDeclaredFields();// get Build mobile
															// device partial
															// varieties(essential
															// parameters)
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : "
						+ field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handle exceptions, if and only if the system default exception
		// processing, exiting the program
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);// is displayed by the
															// system default
															// exception handler
		} else {
			try {
				Thread.sleep(3000);// run this 3 seconds into dead
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
