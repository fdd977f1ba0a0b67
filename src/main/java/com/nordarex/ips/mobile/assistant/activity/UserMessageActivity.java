/*
 * Paged list of the user's messages with load-more and single-message deletion. requestMessages
 * sends request type 1 for a page. onResponse appends the parsed entries to messages, creates the
 * adapter on the first page and only notifies it afterwards, then advances currentPage.
 * deleteMessage sends type 2, and an err_code of 0 removes the entry at selectedPosition from both
 * the list and the adapter, so selectedPosition must point at the deleted row when the response
 * arrives.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.ItemClickListener;
import com.nordarex.ips.mobile.assistant.adapter.NoticeAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.base.ExchangeRecord;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity
{
  private TitleBackView titleBar;

  private NoticeAdapter messageAdapter;
  private XListView listView;
  private AdapterView.OnItemClickListener itemClickListener = new UserMessageItemClickListener(this);
  List<ExchangeRecord> messages = new ArrayList<ExchangeRecord>();
  /**
   * Next page to request: it starts at 1 and goes up after each successful load, so the first load
   * moves it to 2.
   */
  int currentPage = 1;
  private ItemClickListener deleteCallback = new UserMessageItemActionListener(this);
  private XListViewListener refreshListener = new UserMessageRefreshListener(this);
  int selectedPosition;

  void requestMessages(int page) {
    JSONObject object = new JSONObject();
    try
    {
      addUserParams(object);
      object.put("request", "mymessage_list");
      object.put("page", page);
      sendRequest("https://api.example/index.php/Home/Mall/mymessage_list", object.toString(), 1);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The server takes a list of ids, so the single id is wrapped in a one-element array.
   */
  void deleteMessage(int id) {
    JSONObject object = new JSONObject();
    JSONArray array = new JSONArray();
    array.put(id);
    try
    {
      addUserParams(object);
      object.put("request", "del_msg");
      object.put("msg_ids", array);
      sendRequest("https://api.example/index.php/Home/Mall/del_msg", object.toString(), 2);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * An empty msgs array only shows a toast; otherwise each entry is appended as an ExchangeRecord,
   * with time scaled from seconds to milliseconds (1000 becomes 1000000). A missing key throws
   * after earlier entries were already added, and the caller then shows the default toast.
   */
  private void parseMessages(JSONObject object)
      throws JSONException
  {
    if(object.getJSONArray("msgs").length()==0){
      showToast(R.string.user_message_empty);
    }else{
      JSONArray array=object.getJSONArray("msgs");
      for(int i=0;i<array.length();i++){
        JSONObject jsonObject = array.getJSONObject(i);
        ExchangeRecord mess=new ExchangeRecord();
        mess.setId(jsonObject.getInt("msg_id"));
        mess.setName(jsonObject.getString("msg_title"));
        mess.setCode(jsonObject.getString("msg_content"));
        mess.setTimestamp(jsonObject.getLong("time") * 1000);
        mess.setValue(jsonObject.getString("img_url"));
        messages.add(mess);
      }
    }
  }
  
  private void initTitleBar() {
    titleBar = (TitleBackView)findViewById(R.id.usermessagetop);
    titleBar.setRightVis();
    titleBar.setTitleTxt(R.string.message);
    titleBar.setTitleBg(R.color.title_background);
    titleBar.findViewById(R.id.leftImage).setOnClickListener(new UserMessageBackListener(this));
  }
  
  @Override
  protected void initView()
  {
    getActionBar().hide();
    super.initView();
  }

  @Override
  public void onResponse(String response, int type, ApiRequest req)
  {
    super.onResponse(response, type, req);
    switch (type)
    {
      case 1:
        if (isSuccess(response))
        {
          // stopLoad is called before parsing, so it runs even when parsing fails.
          listView.stopLoad();
          try
          {
            JSONObject object = new JSONObject(response);
            parseMessages(object);
            if(messageAdapter==null){
              messageAdapter = new NoticeAdapter(this, messages);
              messageAdapter.setItemClickListener(deleteCallback);
              listView.setAdapter(messageAdapter);
            }else{
              messageAdapter.notifyDataSetChanged();
            }
            // The page advances even when msgs was empty, so the next load-more asks for the
            // following page.
            currentPage++;
          }
          catch (JSONException e)
          {
            showDefaultToast();
            e.printStackTrace();
          }
        }
        else
          showDefaultToast();
        break;
      case 2:
        try
        {
          JSONObject object = new JSONObject(response);
          // Only err_code 0 removes the row; any other code is ignored without a message.
          if (object.getInt("err_code") == 0)
          {
            showToast(R.string.delete_success);
            messages.remove(selectedPosition);
            messageAdapter.removeItem(selectedPosition);
            messageAdapter.notifyDataSetChanged();
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override
  protected void initData()
  {
    super.initData();
    initTitleBar();
    listView = (XListView)findViewById(R.id.listView);
    listView.setXListViewListener(refreshListener);
    listView.setOnItemClickListener(itemClickListener);
    // Stores false under msgpoint each time the screen is set up.
    PreferenceUtils.setMessagePoint(this, "msgpoint", false);
  }

  @Override
  protected void initOthers()
  {
    super.initOthers();
    // Only load-more is enabled; the first page is fetched directly with currentPage at 1.
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(true);
    requestMessages(currentPage);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_message);
    init();
  }
}
