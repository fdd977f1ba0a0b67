/*
 * Fills the User passed to the constructor in place from a user info reply, with defaults for
 * absent fields, and never shows parse errors.
 */
package com.nordarex.ips.mobile.assistant.request;

import com.nordarex.ips.mobile.assistant.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler extends ResultHandler {

	public UserInfoHandler(User user) {
		super(user);
  	}

	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);

 			// A null or absent nick_name, gender or score defaults to "", 1 or 0. avatar_url and
 			// persist are required, and persist is stored as the level; a missing required field
 			// makes parse return false after the earlier fields were already set.
 			if (!o.isNull("nick_name")) {
				((User) getData()).setNickName(o.getString("nick_name"));
			} else {
				((User) getData()).setNickName(""); 
			}
			
 			
			((User) getData()).setAvatar(o.getString("avatar_url"));

 			if (!o.isNull("gender")) {
				((User) getData()).setGender(o.getInt("gender"));
			} else {
				((User) getData()).setGender(1);
			}
 			
			if (!o.isNull("score")) {
				int  score = o.getInt("score");  
				((User) getData()).setScore(score);
			} else {
				((User) getData()).setScore(0);
			}


 			
 			((User) getData()).setLevel(o.getInt("persist"));
  			return true;
		} catch (JSONException e) {
 			e.printStackTrace();
		}
		return false;
	}
 
	@Override
	protected boolean shouldShowError() {
 		return false;
	}
}
