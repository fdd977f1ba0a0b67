/*
 * Shows dialogs and toasts and runs the app update flow. showUpdateDialog reads url and level from
 * the update JSON and builds a progress dialog. If a file named after the URL already exists, it
 * installs that file. Otherwise it downloads into a temp file, with progress, failure and success
 * going to ApkDownloadCallback and with cancel and dismiss wired to the download handle. The
 * loading dialog, progress dialog and toast are static fields, so the static methods reach only
 * the latest of each.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.request.HttpClientHolder;
import com.nordarex.ips.mobile.assistant.view.OwnerActivityDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogUtils {
    /**
     * Each show replaces this reference without dismissing the earlier dialog.
     */
    private static ProgressDialog progressDialog;
    private static OwnerActivityDialog loadingDialog;
    /**
     * One Toast is reused, so a new message replaces the one on screen instead of waiting behind
     * it.
     */
    private static Toast toast;
    private static long lastTime = 0L;

    public static Dialog showLoadingDialog(Context context, int resId, boolean canceledOnTouchOutside) {
        // Same as showDialog, with the text read from a string resource.
        return showDialog(context, context.getString(resId), canceledOnTouchOutside);
    }

    /**
     * 显示升级提示Dialog
     */
    public static Dialog showUpdateDialog(Context context, JSONObject updateInfo) {
        HttpClientHolder.getClient();
        String url = "";
        boolean forceUpdate = false;
        try {
            url = updateInfo.getString("url");
            // Level 2 makes the dialog impossible to cancel with Back. Any other level, or a
            // missing key, leaves it cancellable, and a missing url key leaves url empty.
            if (updateInfo.getInt("level") == 2) {
                forceUpdate = true;
            } else {
                forceUpdate = false;
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View _view = View.inflate(context, R.layout.progressbar2, null);
        dialog.setContentView(_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(!forceUpdate);
        ProgressBar textDlg = (ProgressBar) _view.findViewById(R.id.progress_percent);
        TextView progress = (TextView) _view.findViewById(R.id.progress);
        TextView unit = (TextView) _view.findViewById(R.id.unit);
        // The app's own folder on the SD card, not the shared top folder where any app may put a
        // file under these names.
        final String tempDestPath = new File(context.getExternalFilesDir(null), "assistant.tmp.apk").getAbsolutePath();
        // The final name is the URL's last path segment; e.g. a URL ending /v2/app-1.3.apk gives
        // app-1.3.apk. An empty url gives the folder itself, so the isFile check fails and the
        // empty-url branch below runs.
        final String destPath = new File(context.getExternalFilesDir(null), getFileNameFromUrl(url)).getAbsolutePath();
        File destFile = new File(destPath);
        // 这里需要判断下载的文件是否存在，这里是有缓存机制的
        if (destFile.isFile()) {
            // No listeners are set on this path, so this dismiss touches no download handle.
            dialog.dismiss();
            installApk(context, destFile);
        } else {
            // 判断SD卡是否已挂载
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showToast(context, "sd没有插好");
            } else {
                com.c.a.a_2 classNameHttp = new com.c.a.a_2();
                try {
                    // When url is empty, no download starts and the dialog is returned without
                    // listeners.
                    if (TextUtils.isEmpty(url)) {
                        showToast(context, "已是最新版本");
                        return dialog;
                    }
                    // The download goes to the temp path and is renamed to destPath only on
                    // success, so an unfinished download is never taken for a cached file on a
                    // later call.
                    com.c.a.c.c handle = classNameHttp
                            .a(url, tempDestPath, true,
                                    new ApkDownloadCallback(dialog, tempDestPath, destPath, context, textDlg, progress, unit));
                    // Cancelling a dialog also dismisses it, so after a cancel both listeners call
                    // a() on the same handle.
                    dialog.setOnCancelListener(new CancelDownloadListener(handle));
                    dialog.setOnDismissListener(new DismissDownloadListener(handle));
                } catch (Exception e) {
                    UpdateDialogUtils.showToastById(context, R.string.update_app_failed);
                    e.printStackTrace();
                }
            }
        }
        return dialog;
    }

    private static String getFileNameFromUrl(String url) {
        // lastIndexOf gives -1 when there is no slash, so the whole string becomes the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 关闭加载弹出框
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载弹出框
     */
    public static void showLoadingProgress(Context context) {
        // Passing false means that dismissing this dialog never finishes the activity.
        showProgressDialog(context, context.getString(R.string.loading_dialog_text3), false);
    }

    /**
     * 显示Toast
     */
    public static void showToastById(Context mContext, int string) {
        showToast(mContext, mContext.getString(string));
    }

    /**
     * 安装apk文件
     */
    static void installApk(Context context, File destFile) {
        Intent intent = new Intent();
        // ACTION_VIEW with the package-archive MIME type hands the file to whichever app installs
        // packages.
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(destFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, String info) {
        try {
            // The first context used creates the shared toast. Later calls only change its text,
            // and the duration is set to LENGTH_SHORT on every call.
            if (toast == null) {
                toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
            }
            toast.setText(info);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示大字Toast
     */
    public static void showBigToast(Context activity, String info, float dimension) {
        // Unlike showToast, this builds a new Toast on every call, so big toasts wait in turn
        // instead of replacing each other.
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = LayoutInflater.from(activity).inflate(
                R.layout.toast_big_text, (ViewGroup) toast.getView());
        TextView textView = (TextView) layout.findViewById(R.id.big_toast_text);
        textView.setText(info);
        textView.setTextSize(dimension);

        toast.setView(layout);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示加载ProgressDialog，关闭时可结束当前Activity
     */
    public static void showProgressDialog(Context context, String string, boolean canceledOnTouchOutside) {
        progressDialog = ProgressDialog.show(context, "提示", context
                .getString(R.string.loading_dialog_text1));
        // When canceledOnTouchOutside is true, dismissing this dialog finishes the activity, so
        // the context must then be an Activity.
        progressDialog
                .setOnDismissListener(new FinishOnDismissListener(canceledOnTouchOutside, context));
    }

    /**
     * 加载dialog
     */
    @SuppressLint("InflateParams")
    public static Dialog showDialog(Context mContext, String str, boolean canceledOnTouchOutside) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        // canceledOnTouchOutside goes to OwnerActivityDialog's constructor, while this dialog
        // itself always ignores touches outside it.
        loadingDialog = new OwnerActivityDialog(mContext, R.style.MyDialog, canceledOnTouchOutside);
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        TextView text = (TextView) loadingDialog.findViewById(R.id.text_16);
        text.setText(str);
        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    public static void dismissProgressDialog() {
        // Dismisses only the latest progress dialog; the reference is kept afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示大字Toast
     */
    public static void showBigToastById(Context mContext, int string) {
        // setTextSize reads 18 as scaled pixels.
        showBigToast(mContext, mContext.getResources().getString(string), 18f);
    }
}
