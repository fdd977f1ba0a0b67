/*
 * Sets up an ApiRequest made with the no-argument constructor; each builder method writes straight
 * into that one instance, which build returns.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.Context;

import com.nordarex.ips.mobile.assistant.R;

public class RequestBuilder {
	private ApiRequest request;

	public RequestBuilder(Context context) {
		request = new ApiRequest();

		if (context != null) {
			// Uses the loading prompt as the dialog text, which also keeps useResId false; with a
			// null context the text stays null.
			errorText(context.getString(R.string.prompt_loading));
		}
	}

	/**
	 * Returns the same instance every time, so builder calls made after build still change the
	 * built request.
	 */
	public ApiRequest build() {
		return request;
	}

	public RequestBuilder callbackCode(int callbackCode) {
		request.setCallbackCode(callbackCode);
		return this;
	}

	public RequestBuilder handler(ResultHandler handler) {
		request.setHandler(handler);
		return this;
	}

	public RequestBuilder listener(ResponseListener listener) {
		request.setListener(listener);
		return this;
	}

	public RequestBuilder showDialog(boolean flag) {
		request.setShowDialog(flag);
		return this;
	}

	public RequestBuilder errorText(String text) {
		request.setErrorText(text);
		return this;
	}

	public RequestBuilder url(String url) {
		request.setUrl(url);
		return this;
	}

	public RequestBuilder requestBody(String requestBody) {
		// A null body becomes "", which wrapArray later turns into "[]", the same result a null
		// body would give.
		if (requestBody == null) {
			requestBody = "";
		}
		request.setRequestBody(requestBody); 
		return this;
	}
}
