/*
 * Serializable tip record from the server, plus a static entry point that opens a gift-exchange
 * dialog for logged-in users or a login prompt for everyone else.
 */
package com.nordarex.ips.mobile.assistant.model;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.view.GiftExchangeDialog;

import java.io.Serializable;

public class TipInfo implements Serializable {
	private int type;
	private String message;
	private int code;
	private String url;
	private int status;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Any login type other than -1 and 10 gets a GiftExchangeDialog for the given id. For -1 or
	 * 10, the id is unused and a two-button prompt is shown instead. User.getInstance is called
	 * once per comparison.
	 */
	public static void showDialog(final Context context, final int id) {
		if (User.getInstance(context).getLoginType() != -1
				&&
				User.getInstance(context).getLoginType() != 10) {
			GiftExchangeDialog dialog = new GiftExchangeDialog(context, id);
			dialog.show();
		} else {// 未登录引到登录
			// The prompt uses the CustomProgressDialog theme and the dialog_go_to_login layout.
			final Dialog dialog = new Dialog(context,
					R.style.CustomProgressDialog);
			View layout = View.inflate(context, R.layout.dialog_go_to_login,
					null);
			dialog.setContentView(layout);

			// Display width is read through the WindowManager's default display.
			int width = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getWidth();

			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			// Sets the prompt to 80% of the display width, e.g. 1080 px gives 864, truncated to
			// int.
			layoutParams.width = (int) (width * 0.8);

			// btn_dismiss only closes the prompt, while btn_login also opens the phone login
			// screen.
			layout.findViewById(R.id.btn_dismiss).setOnClickListener(
					new DismissClickListener(dialog));

			layout.findViewById(R.id.btn_login).setOnClickListener(
					new LoginRedirectClickListener(dialog, context));

			dialog.show();
		}
	}

}
