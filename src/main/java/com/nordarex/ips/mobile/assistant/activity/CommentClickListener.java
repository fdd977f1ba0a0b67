/*
 * Sends a praise request for one shop comment when its view is clicked. The clicked view is stored
 * on the ShopActivity as commentView and tagged with the comment JSON, so later reads of
 * commentView get both. A comment already marked has_praised only shows a toast.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;

import com.nordarex.ips.mobile.assistant.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CommentClickListener
    implements android.view.View.OnClickListener
{

    CommentClickListener(ShopActivity shopactivity, JSONObject jsonobject)
    {
        activity = shopactivity;
        comment = jsonobject;
    }

    @Override
    public void onClick(View view)
    {
        // commentView is set before the has_praised check, so it changes even when no request is
        // sent.
        activity.commentView = view;
        activity.commentView.setTag(comment);
        JSONObject jsonobject = new JSONObject();
        try
        {
            if(comment.getBoolean("has_praised"))
            {
                activity.showToast(R.string.praised);
                return;
            }
            // The body holds BaseActivity's user params, the comment id and the request name, and
            // 3 goes to sendRequest as the request code.
            BaseActivity.addUserParams(jsonobject);
            jsonobject.put("comment_id", comment.getInt("id"));
            jsonobject.put("request", "do_shop_praise");
            activity.sendRequest((new StringBuilder("https://")).append("api.mall.example").append("/index.php/").append("Home/Comment/do_shop_praise").toString(), jsonobject.toString(), 3);
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final ShopActivity activity;
    final JSONObject comment;
}
