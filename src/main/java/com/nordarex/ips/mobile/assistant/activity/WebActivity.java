/*
 * Shows a message's content in a WebView, fed from the intent's push extras. loadMessageFromIntent
 * parses the extra JSON. When a message id key is present, it requests the detail as type 2, and
 * onResponse later sets the title and loads msg_content as a URL. Otherwise the alert text and
 * fields from the extra JSON fill an ExchangeRecord, which initOthers applies at once.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.base.ExchangeRecord;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity
{
  private WebView webView;
  private TitleBackView titleBar;
  private ExchangeRecord message = null;
  private Bundle extras;

  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

  /**
   * A JSONException while building is only printed, and the request still goes out.
   */
  private void requestMessageDetail(String msgId) {
    JSONObject object = new JSONObject();
    try
    {
      addUserParams(object);
      object.put("msg_id", msgId);
      object.put("request", "get_msg_detail");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String url = "https://api.example/index.php/Home/Mall/";
    sendRequest(url, object.toString(), 2);
  }

  private void loadMessageFromIntent()
  {
    // message is created whenever extras exist, even on the detail-request path and even if
    // parsing then fails, so initOthers still applies it in those cases.
    if (extras != null)
    {
      message = new ExchangeRecord();
      try
      {
        // The extra JSON must parse for either path; a malformed extra skips both.
        JSONObject object = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
        if(extras.containsKey("cn.jpush.android.MSG_ID")){
          requestMessageDetail(object.getString("msg_id"));
        }else{
          message.setName(extras.getString("cn.jpush.android.ALERT"));
          message.setCode(object.getString("cn.jpush.android.MESSAGE"));
          message.setValue(object.getString("img"));
          // This time is stored as given, without the seconds-to-milliseconds scaling used in the
          // message list.
          message.setTimestamp(object.getLong("time"));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void initView()
  {
    super.initView();
    getActionBar().hide();
  }

  @Override
  public void onResponse(String response, int i, ApiRequest req)
  {
    super.onResponse(response, i, req);
    // Only type 2, the detail request, is handled: the title is replaced and msg_content is loaded
    // as a URL.
    if(i==2){
      try
      {
        JSONObject object = new JSONObject(response);
        titleBar.setTitleTxt(object.getString("msg_title"));
        webView.loadUrl(object.getString("msg_content"));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void initData()
  {
    super.initData();
    webView = (WebView)findViewById(R.id.webview);
    titleBar = (TitleBackView)findViewById(R.id.webtopBar);
  }

  @Override
  protected void initOthers()
  {
    super.initOthers();
    // The back listener is set on the whole title bar, not only its left image.
    titleBar.setOnClickListener(new WebBackListener(this));
    // extras must be read before loadMessageFromIntent, which does nothing when they are null.
    extras = getIntent().getExtras();
    loadMessageFromIntent();
    if (message != null)
    {
      titleBar.setTitleTxt(message.getName());
      webView.loadUrl(message.getCode2());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    init();
  }
}
