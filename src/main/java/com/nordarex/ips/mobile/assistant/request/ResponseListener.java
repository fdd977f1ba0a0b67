/*
 * Callback that receives the unwrapped reply, the request's callback code and the request, after
 * any ResultHandler has run.
 */
package com.nordarex.ips.mobile.assistant.request;

public interface ResponseListener {
	void onResponse(String json, int callbackCode, ApiRequest request);
}
