/*
 * Base for reply parsers that ApiRequest.handleResponse runs before the listener. It checks
 * err_code, calls parse when the code is 0 and records the outcome in success; subclasses override
 * parse, the error message and whether toasts are shown.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.Context;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler {
	private boolean success;
	protected Object data;

	public ResultHandler(Object data) {
		this.data = data;
	}

	protected String getErrorMessage(Context context, String json) {
		return "服务器繁忙，请稍后重试";
	}

	protected boolean shouldShowServerError() {
		return false;
	};

	/**
	 * The default parse maps the whole reply onto data's class with fastjson, so data must be
	 * non-null, and it is replaced by the parsed object.
	 */
	protected boolean parse(String json) {
		data = com.alibaba.fastjson.JSON.parseObject(json, data.getClass());

		return data != null;
	}

	/**
	 * A reply that is not JSON or lacks err_code is swallowed with no toast, and success keeps its
	 * earlier value. A non-zero err_code shows err_msg only when shouldShowServerError is
	 * overridden to return true.
	 */
	void handleResponse(Context context, String json) {
		boolean showError = false;
		try {
			JSONObject o = new JSONObject(json);
			if (o.getInt("err_code") == 0) {
				success = parse(json);
				if (!success)
					showError = true;
			} else {
				if (shouldShowServerError()) {

					UpdateDialogUtils.showToast(context, o.getString("err_msg"));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (showError && shouldShowError()) {
			UpdateDialogUtils.showToast(context,
					getErrorMessage(context, json));
		}
	}

	protected boolean shouldShowError() {
		return true;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}

}
