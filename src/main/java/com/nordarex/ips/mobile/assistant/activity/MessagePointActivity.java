/*
 * Shows the comment thread of one message point and lets the user post a comment on the point or
 * reply to one comment. initOthers reads the point id from the launching intent and requests page
 * 1; every server answer comes back through onResponse, whose tag tells the four cases apart: 0
 * for a first page, 1 for a further page, 2 for a posted reply and 3 for a posted comment. After
 * either kind of post, the list is emptied, paging restarts at 1 and page 1 is requested again
 * with tag 0. The comments list, pageIndex and canLoadMore are the state these steps share, and
 * the adapter reads the same list object.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.MessageAdapter;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.Notice;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息，通知详情界面
 *
 */
public class MessagePointActivity extends BaseActivity implements XListViewListener{
	XListView listView;
	private TextView sendButton;
	EditText commentInput;
	private RelativeLayout inputBar;
	private String msgId;
	private String inputText; 
	private ImageView backButton;
	/**
	 * The adapter is built once around this very list, so the list is only ever cleared or
	 * appended in place and the adapter is then notified; assigning a new list would leave the
	 * adapter showing the old one.
	 */
	private ArrayList comments = new ArrayList();
	/**
	 * Lets only one next-page request run at a time: onLoadMore clears it before sending, and the
	 * tag 1 response sets it back whether the request succeeded or not.
	 */
	private boolean canLoadMore= true;
	/**
	 * A 1-based page number. It is raised before a next-page request is sent and lowered again
	 * when that page fails, so the next pull asks for the same page.
	 */
	private int pageIndex = 1;
	/**
	 * Read by onClick as the target of a reply (request type 3) when the input hint is in reply
	 * mode.
	 */
	String replyTargetId;
	String pointUserId;
	MessageAdapter commentAdapter;
	
	/**
	 * The query always sends type "2" and is_about_me false, with the page and the point id as
	 * target. If a put throws, the exception is only printed and the fields already put are still
	 * sent.
	 */
	private String buildCommentsRequest(int pageIndex,String pointId) {
		JSONObject commentsObj =new JSONObject();
		try {
			commentsObj.put("user_id", getUserSession().getUserId());
			commentsObj.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
			commentsObj.put("type", "2");
			commentsObj.put("page",pageIndex);
			commentsObj.put("target",pointId);
			commentsObj.put("request","comments");
			commentsObj.put("is_about_me", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return commentsObj.toString();
	} 
	/**
	 * 评论消息点和回复某一评论
	 * 
	 * @param type
	 * @param targetId
	 * @param comment
	 */
 private String buildAddCommentRequest(int type, String targetId, String comment) {
		
		// Type 2 comments on the point itself with msgId as target, and type 3 replies to a
		// comment with its id as target; point_id is msgId in both cases.
		JSONObject addCommentObj = new JSONObject();
		try {
			addCommentObj.put("user_id", getUserSession().getUserId());
			addCommentObj.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
			addCommentObj.put("type", type);
			addCommentObj.put("target", targetId);
			addCommentObj.put("request", "add_comment");
			addCommentObj.put("content", comment);
			addCommentObj.put("point_id", msgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return addCommentObj.toString();
	}
	/**
	 * 对服务器返回的消息点评论进行解析，添加到评论列表中
	 * 
	 * @param commentResult
	 */
	private void parseComments(String commentResult) {
		try {
			JSONObject commentObj = new JSONObject(commentResult);
			JSONArray commentsArray = commentObj.getJSONArray("comments");
			// An empty page adds nothing and only shows a toast, and pageIndex keeps the value it
			// has.
			if (commentsArray.length() > 0) {
				for (int i = 0; i < commentsArray.length(); ++i) {
					Notice comment = new Notice();
					JSONObject message = commentsArray.getJSONObject(i);
					comment.setStatus(message.getInt("id"));
					// The server gives seconds, so a time of 1500000000 is stored as 1500000000000
					// ms.
					comment.setTimeMillis(message.getLong("time") * 1000);
					comment.setTitle(message.getString("content"));
					comment.setFallbackName(message.getString("from_user_id"));
					comment.setName(message.getString("from_nickname"));
					comment.setFallbackNickname(message.getString("to_user_id"));
					comment.setNickname(message.getString("to_nickname"));
					comment.setExtra(message.getString("from_avatar_url"));
					comments.add(comment);
				}
			} else {
				showToast(R.string.no_newcomment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed page counts as not loaded, so the page number steps back; any entries
			// parsed before the failing field stay in the list.
			this.pageIndex--;
		}
	}
	/**
	 * 设置回复提示并弹出键盘
	 */
	final void setReplyHint(String replyNickname) {
		// The hint also acts as the mode flag: onClick treats the input as a reply when the hint
		// contains the reply-to string, so this prefix has to keep containing it.
		commentInput.setHint(getString(R.string.reply_to_hint) + replyNickname + ":");
		commentInput.setHintTextColor(getResources().getColor(R.color.hint_color));
		commentInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is asked for after requestFocus because it attaches to the view that
		// has focus.
		imm.showSoftInput(commentInput, 0);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// peekDecorView returns null while the window has no decor yet, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	protected void initView() {
		super.initView();	
	}
	
	@Override
	public void onResponse(String response, int tag,ApiRequest request) {
		super.onResponse(response, tag,request);
		switch (tag) {
		// Covers the first load and the reloads after posting. The loading dialog shown for those
		// requests is dismissed here, and the adapter is created on the first success only.
		case 0:
			if (isSuccess(response)) {
				UpdateDialogUtils.dismissLoadingDialog();
				parseComments(response);
				if (commentAdapter == null) {
					commentAdapter=new MessageAdapter(comments);
					listView.setAdapter(commentAdapter);
				} else {
					commentAdapter.notifyDataSetChanged();
				}
			} else {
				UpdateDialogUtils.dismissLoadingDialog();
				showToast(R.string.wrong_server);
			}
			break;
		case 1:
			// Set before the result is checked, so a failed page does not block later pulls.
			canLoadMore = true;
			if (isSuccess(response)) {
				parseComments(response);
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
			} else {
				this.pageIndex--;
				showToast(R.string.wrong_server);
			}
			// Resets the list footer's loading state on both success and failure.
			listView.stopLoadMore();
			break;
		case 2:// 回复他人某一条评论
			if (isSuccess(response)) {
				// The old rows are removed and the adapter notified at once, so no stale thread
				// shows while page 1 reloads. The loading dialog stays up until the tag 0 answer
				// dismisses it.
				comments.clear();
				pageIndex = 1;
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				commentInput.setText("");
				// Leaves reply mode: with the default hint, the next send is a plain comment on
				// the point.
				commentInput.setHint(R.string.comment_hint);
				sendRequest("https://api.example/index.php/Home/Comment/comments", buildCommentsRequest(1,msgId),0, false,getString(R.string.waiting_loading));
				break;
			} else {
				UpdateDialogUtils.dismissLoadingDialog();
				showToast(R.string.wrong_server);
			}
			break;
		case 3:// 评论消息点
			if (isSuccess(response)) {
				commentInput.setText("");
				comments.clear();
				pageIndex = 1;
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				sendRequest("https://api.example/index.php/Home/Comment/comments", buildCommentsRequest(1,msgId),0, false,getString(R.string.waiting_loading));
				break;
			} else {
				UpdateDialogUtils.dismissLoadingDialog();
				showToast(R.string.wrong_server);
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onRefresh() {
	}

	/**
	 * 发送请求下一页数据
	 */
	@Override
	public void onLoadMore() {
		// For example, the first pull moves pageIndex from 1 to 2 and requests page 2; further
		// pulls do nothing until its answer arrives.
		if (this.canLoadMore) {
			this.canLoadMore = false;
			pageIndex++;
			sendRequest("https://api.example/index.php/Home/Comment/comments",buildCommentsRequest(pageIndex,msgId), 1, false,"");
		}
	}
	
	/**
	 * 注册监听
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		sendButton.setOnClickListener(this);
		commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
		commentInput.setOnEditorActionListener(new CommentEditorActionListener(this));
		commentInput.setOnTouchListener(new ListTouchListener(this));
		listView.setOnItemClickListener(new PointItemClickListener(this));
		backButton.setOnClickListener(new MessagePointCloseListener(this));
	}
	
	/**
	 * 初始化组件
	 * 
	 */
	@Override
	protected void initData(){
		super.initData();
		listView=(XListView) findViewById(R.id.comment_listview);
		// Paging works only by pulling up at the end of the list, because pull-to-refresh is
		// turned off.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		sendButton = (TextView) findViewById(R.id.id_tv_title_enter);
		commentInput = (EditText) findViewById(R.id.comment_input_text);
		inputBar = (RelativeLayout) findViewById(R.id.comment_input_bar);
		backButton=(ImageView) findViewById(R.id.comment_back_button);
	}

	

	/**
	 * 获取Intent中的msg_id，发送请求根据msgId获取对应评论
	 */
	@Override
	protected void initOthers() {
		super.initOthers();
		Intent msgIdIntent=getIntent();
		if(msgIdIntent!=null){
			// msgId is used by every later request, both as the target of page queries and as
			// point_id of posts.
			msgId=msgIdIntent.getStringExtra("msg_id");
			Log.i("dengId", msgId);
			sendRequest("https://api.example/index.php/Home/Comment/comments",buildCommentsRequest(1,msgId),0, true,getString(R.string.waiting_loading));
		}
	}
	
	/**
	 * 关闭Activity
	 */
	@Override
	public void finish() {
		super.finish();
		// Android applies overridePendingTransition only when it is called right after finish, so
		// this order is required for the slide-out exit.
		this.overridePendingTransition(0, R.anim.slide_out_bottom);
	}
	
	 /**
		 * 发送评论或回复
		 */
		@Override
		public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.id_tv_title_enter:
			inputText = commentInput.getText().toString();
			if (TextUtils.isEmpty(inputText)) {
				showToast(R.string.comment_not_null);
				break;
			}
			// Reply mode sends type 3 to replyTargetId with tag 2; otherwise the text is posted on
			// the point as type 2 with tag 3. Both answers lead to a full reload.
			if (commentInput.getHint().toString().contains(getString(R.string.search_reply_to))) {
				UpdateDialogUtils.showLoadingDialog(this, R.string.sending, false);
				sendRequest("https://api.example/index.php/Home/Comment/add_comment", buildAddCommentRequest(3,replyTargetId,inputText),2, false,getString(R.string.waiting_loading));
			} else {
				UpdateDialogUtils.showDialog(this, getString(R.string.sending), false);
				sendRequest("https://api.example/index.php/Home/Comment/add_comment", buildAddCommentRequest(2,	msgId,inputText), 3,false, getString(R.string.sending));
			}
			// The keyboard closes as soon as the request is sent, without waiting for the answer.
			hideKeyboard();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_acticity);
		// ADJUST_RESIZE shrinks the layout so the input bar stays above the keyboard, and
		// STATE_HIDDEN keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
