/*
 * Builds a canned reply for the owner's request and hands it to ApiRequest.handleResponse with a
 * null context; ApiRequest.mockDelayed schedules it to run after 500 ms.
 */
package com.nordarex.ips.mobile.assistant.request;

import org.json.JSONException;
import org.json.JSONObject;

class MockResponseRunnable implements Runnable {
	final ApiRequest owner;

	MockResponseRunnable(ApiRequest owner) {
		this.owner = owner;
	}

	public void run() {
 		String results = "";
		try {
 			JSONObject o = new JSONObject(owner.requestBody);
    		String request = o.getString("request");
    		
 			// Only get_shop_by_bird_id gets a reply; any other request name, or a body that is not
 			// a JSON object, yields "".
 			if ("get_shop_by_bird_id".equals(request)) {
				results = "{\"response\":\"get_shop_by_bird_id\",\"err_code\":0,\"err_msg\":\"ok\",\"shop_id\":1003,\"shop_name\":\"test\",\"shop_desc\":\"test_desc\",\"shop_icon_url\":\"test_img_url\"}"; 
 				
 			}  
		} catch (JSONException e) {
 			e.printStackTrace();
		}

		owner.handleResponse(null, results);
	}
}
