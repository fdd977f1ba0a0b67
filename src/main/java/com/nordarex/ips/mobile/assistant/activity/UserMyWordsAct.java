/*
 * Paged list of comments about the user. requestComments posts a comments request of type 1 for a
 * page. onResponse turns each returned entry into a Notice and appends it to comments, creates the
 * adapter on the first entry and notifies it for later ones, then advances currentPage and sets
 * UserCenterActivity.needRefresh. On destroy, the time of the first loaded comment is saved under
 * my_message in shared preferences, and the list and page counter are reset.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.Notice;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyWordsAct extends BaseActivity
{
  private final int firstPage = 1;
  List<Notice> comments = new ArrayList<Notice>();
  int currentPage = 1;
  private TitleBackView titleBar;
  private XListViewListener refreshListener = new UserMyWordsRefreshListener(this);
  private UserMyWordsAdapter commentAdapter;
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
  private XListView commentList;

  /**
   * A JSONException while building is only printed; the request is still sent with whatever fields
   * were added.
   */
  void requestComments(int page)
  {
    JSONObject example = new JSONObject();
    try
    {
      addUserParams(example);
      example.put("type", "1");
      example.put("target", 1);
      example.put("request", "comments");
      example.put("is_about_me", true);
      example.put("page", page);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    sendRequest("https://api.example/index.php/Home/Comment/comments", example.toString(), 1);
  }

  private void initTitleBar()
  {
    titleBar = (TitleBackView)findViewById(R.id.userwordstitle);
    titleBar.setRightVis();
    titleBar.setTitleTxt(R.string.mine_words);
    titleBar.setTitleBg(R.color.title_background);
    titleBar.findViewById(R.id.leftImage).setOnClickListener(new UserMyWordsBackListener(this));
  }

  /**
   * Only type 1 is handled, and the base handler is not called. A success with an empty comments
   * array shows the no-more toast and leaves currentPage unchanged; a failure shows the server's
   * err_msg.
   */
  @Override
  public void onResponse(String response, int type, ApiRequest req)
  {
    try
    {
      switch (type)
      {
        case 1:
          if (isSuccess(response))
          {
            commentList.stopLoad();
            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("comments");
            if (array.length() == 0)
            {
              showToast(R.string.no_more_comments);
            }
            else
            {
              for (int i = 0; i < array.length(); i++)
              {
                Notice comment = new Notice();
                JSONObject obj = array.getJSONObject(i);
                comment.setStatus(obj.getInt("id"));
                // time arrives in seconds and is multiplied by 1000 to get milliseconds, so 1700
                // becomes 1700000.
                comment.setTimeMillis(obj.getLong("time") * 1000);
                comment.setType(obj.getInt("praise_num"));
                comment.setTitle(obj.getString("content"));
                comment.setRead(obj.getBoolean("has_praised"));
                comment.setFallbackName(obj.getString("from_user_id"));
                comment.setName(obj.getString("from_nickname"));
                comment.setFallbackNickname(obj.getString("to_user_id"));
                comment.setNickname(obj.getString("to_nickname"));
                comments.add(comment);
                // The adapter receives only the activity, not the list. It is created once the
                // first entry is in comments and is only notified for every later entry, including
                // those on later pages.
                if (commentAdapter == null)
                {
                  commentAdapter = new UserMyWordsAdapter(this);
                  commentList.setAdapter(commentAdapter);
                }
                else
                {
                  commentAdapter.notifyDataSetChanged();
                }
              }
              currentPage++;
              UserCenterActivity.needRefresh = true;
            }
          }
          else
          {
            JSONObject object = new JSONObject(response);
            showToast(object.getString("err_msg"));
            commentList.stopLoad();
          }
      }
    }
    catch (JSONException e)
    {
      // Malformed JSON in either branch shows the default toast and still stops the list loading.
      showDefaultToast();
      commentList.stopLoad();
      e.printStackTrace();
    }
  }

  @Override
  protected void initData()
  {
    super.initData();
    initTitleBar();
    commentList = (XListView)findViewById(R.id.mycomments);
    commentList.setXListViewListener(refreshListener);
  }

  @Override
  protected void initOthers()
  {
    super.initOthers();
    commentList.setPullRefreshEnable(false);
    commentList.setPullLoadEnable(true);
    requestComments(currentPage);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_user_my_words);
    init();
  }

  /**
   * Back finishes the screen directly instead of calling super.onBackPressed.
   */
  @Override
  public void onBackPressed()
  {
    finish();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // comments.get(0) is the first entry of the first loaded page; its millisecond time goes into
    // the private common preferences. Nothing is stored if no comment was loaded.
    if (comments.size() > 0)
    {
      SharedPreferences commonPreferences = getSharedPreferences("common", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = commonPreferences.edit();
      Notice notice = (Notice)comments.get(0);
      editor.putLong("my_message", notice.getTimeMillis()).commit();
    }
    // The list is cleared only after the time has been saved, because the save reads its first
    // entry.
    comments.clear();
    currentPage = firstPage;
  }
}
