/*
 * Shows the comments on a shop and lets the user page through them, praise one and post a new one.
 * Every server call goes through sendRequest with a request code that onResponse switches on: 0 is
 * a praise, 1 the first page, 2 the next page and 3 a new comment. Comments are held as Notice
 * objects in a list shared with CommentListAdapter. In each Notice, status is the comment id, type
 * the praise count, read whether the user has praised it and title the text. A successful post is
 * inserted locally at the top rather than reloading the list.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.CommentListAdapter;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.Notice;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentActivity extends BaseActivity implements
        XListViewListener {

    private TitleBackView titleBar;

    private EditText commentInput;

    private XListView listView;

    /**
     * Row of the comment whose praise request was sent last; its tag holds the Notice so the reply
     * can update both the row and the model.
     */
    private View pendingPraiseView;

    private List comments = new ArrayList();
    private CommentListAdapter adapter = new CommentListAdapter(this.comments);

    /**
     * Next page for load-more; set to 2 after a first-page reply and increased by one after each
     * appended page.
     */
    private int page = 1;

    private int shopId;

    /**
     * Text of the last posted comment, kept so the code 3 reply can build the local Notice.
     */
    private String lastComment = "";

    /**
     * Fetches the shop's comments using type as the request code. Type 1 asks for page 1 and its
     * reply replaces the list; type 2 sends the current page and its reply is appended.
     */
    private void loadComments(int type) {
        JSONObject params = new JSONObject();
        try {
            addUserParams(params);
            params.put("target", shopId);
            params.put("page", this.page);
            params.put("is_about_me", false);
            if (type == 1) {
                params.put("page", 1);
            }
            params.put("request", "comments");

            params.put("type", 1);

            sendRequest("https://api.shopping.example/index.php/Home/Comment/comments", params.toString(),
                    type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A comment already praised only shows a toast. Otherwise the row and its Notice are kept and
     * the comment id is sent with request code 0, and the count is raised only when that reply
     * succeeds.
     */
    final void praiseComment(int position, View view) {
        Notice notice = (Notice) comments.get(position);
        if (notice.isRead()) {
            showToast(R.string.praised);
        } else {
            this.pendingPraiseView = view;
            this.pendingPraiseView.setTag(notice);

            JSONObject params = new JSONObject();
            try {
                addUserParams(params);
                params.put("comment_id", notice.getStatus());
                params.put("request", "do_shop_praise");

                sendRequest(
                        "https://api.shopping.example/index.php/Home/Comment/do_shop_praise",
                        params.toString(), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * @param content add a comment
     */
    private void addComment(String content) {
        // Empty text sends nothing. The text is saved in lastComment before the request so the
        // success reply can display it.
        if (!TextUtils.isEmpty(content)) {

            JSONObject params = new JSONObject();
            lastComment = content;
            try {
                addUserParams(params);
                params.put("type", 1);
                params.put("target", shopId);
                params.put("content", content);
                params.put("request", "add_comment");

                sendRequest("https://api.shopping.example/index.php/Home/Comment/add_comment",
                        params.toString(), 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * @param commentJArray
     * @throws JSONException if data is wrong
     */
    private void parseComments(JSONArray commentJArray) throws JSONException {
        // Adds one Notice per element, then refreshes the adapter. The sender's nickname and id
        // fill name and fallbackName, and the recipient's fill nickname and fallbackNickname.
        // "shop_reply" may be null or missing and is then left unset; any other missing field
        // throws and stops the loop.
        for (int i = 0; i < commentJArray.length(); i++) {
            JSONObject comment = commentJArray.getJSONObject(i);
            Notice noticeModel = new Notice();
            noticeModel.setStatus(comment.getInt("id"));
            noticeModel.setTimeMillis(comment.getLong("time"));
            noticeModel.setType(comment.getInt("praise_num"));
            noticeModel.setTitle(comment.getString("content"));
            noticeModel.setRead(comment.getBoolean("has_praised"));
            noticeModel.setName(comment.getString("from_nickname"));
            noticeModel.setFallbackName(comment.getString("from_user_id"));
            noticeModel.setNickname(comment.getString("to_nickname"));
            noticeModel.setFallbackNickname(comment.getString("to_user_id"));
            if (!comment.isNull("shop_reply")) {
                noticeModel.setRemark(comment.getString("shop_reply"));
            }

            this.comments.add(noticeModel);

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @param id
     * @return a new Notice
     */
    private Notice buildLocalComment(int id) {
        // Builds the comment just posted from lastComment and the session user, with zero praises
        // and the id assigned by the server.
        Notice noticeModel = new Notice();

        noticeModel.setTitle(lastComment);
        // Time is kept in whole seconds: 1234567 ms becomes 1234.
        noticeModel.setTimeMillis(new Date().getTime() / 1000);
        noticeModel.setName(getUserSession().getNickname());
        noticeModel.setFallbackName(getUserSession().getUserId());
        noticeModel.setType(0);
        noticeModel.setStatus(id);
        return noticeModel;

    }

    /**
     * Replaces the list with comments passed as a JSON array string in "comments_jarray". The list
     * is cleared before parsing, so a malformed string leaves it empty.
     */
    private void loadCommentsFromIntent() {
        String commentsString = getIntent().getStringExtra("comments_jarray");

        if (!TextUtils.isEmpty(commentsString)) {
            try {
                comments.clear();
                parseComments(new JSONArray(commentsString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        shopId = getIntent().getIntExtra("shop_id", -1);
        // A missing shop_id (-1) stops the screen from starting.
        if (shopId < 0) {
            throw new IllegalArgumentException("shopId must > 0");
        }
        getActionBar().hide();
        this.page = 1;
    }

    @Override
    public void onResponse(String response, int status, ApiRequest request) {
        super.onResponse(response, status, request);
        switch (status) {
            case 0:
                if (isSuccess(response)) {
                    // The displayed count is read back and raised by one, so "4" becomes "5". The
                    // model's count and read flag are updated too, so a later tap shows the
                    // already-praised toast.
                    TextView praiseCount = (TextView) pendingPraiseView
                            .findViewById(R.id.comment_praise);
                    praiseCount.setText(String.valueOf(Integer
                            .parseInt(praiseCount.getText().toString()) + 1));
                    if (pendingPraiseView.getTag() != null) {
                        Notice model = (Notice) pendingPraiseView.getTag();
                        model.setType(model.getType() + 1);
                        model.setRead(true);
                    }

                }
                break;
            case 1:
                // Both the refresh and load-more indicators are stopped whatever the outcome.
                listView.stopLoadMore();
                listView.stopRefresh();
                try {
                    if (isSuccess(response)) {
                        comments.clear();
                        parseComments(new JSONObject(response)
                                .getJSONArray("comments"));
                        // After a first page, the next load-more asks for page 2.
                        this.page = 1;
                        this.page++;

                    } else {
                        // An err_code of 1 shows the no-more-comments toast; other failures show
                        // nothing.
                        if (new JSONObject(response).getInt("err_code") == 1) {
                            showToast(R.string.no_more_comment);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showDefaultToast();
                }
                break;
            case 2:
                listView.stopLoadMore();
                listView.stopRefresh();
                try {
                    if (isSuccess(response)) {

                        parseComments(new JSONObject(response)
                                .getJSONArray("comments"));
                        this.page++;
                    } else {

                        if (new JSONObject(response).getInt("code") == 1) {
                            showToast(R.string.no_more_comment);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showDefaultToast();
                }
                break;
            case 3:
                if (isSuccess(response)) {

                    try {
                        JSONObject jsonRet = new JSONObject(response);
                        // The new comment goes to the top of the list with the id returned in the
                        // reply.
                        this.comments.add(0,
                                buildLocalComment(jsonRet.getInt("comment_id")));
                    } catch (JSONException e) {

                        showToast(R.string.add_comment_fail);
                        e.printStackTrace();
                    }
                    UploadManager.addRecord(this,
                            "d_comment_k",
                            this.shopId + "");
                    adapter.notifyDataSetChanged();
                    commentInput.setText("");
                    // Result code 12 is set only after a successful post, so the calling screen
                    // can tell that a comment was added.
                    ShopCommentActivity.this.setResult(12);
                    showToast(R.string.add_comment_success);
                } else {
                    showDefaultToast();

                }
                // add comment
                break;
        }

    }

    @Override
    public void onRefresh() {

        loadComments(1);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar = (TitleBackView) findViewById(R.id.title);
        commentInput = (EditText) findViewById(R.id.comment_input);

        listView = (XListView) findViewById(R.id.xlistview);

        findViewById(R.id.commnet_publish).setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        titleBar.setTitleTxt(R.string.comment);
        adapter.setListener(new ShopCommentItemListener(this));

        listView.setPullLoadEnable(true);
        titleBar.findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // Asks for the current page with code 2, so the reply is appended.
        loadComments(2);

    }

    @Override
    protected void initOthers() {
        super.initOthers();
        // The first page is requested before the intent comments are shown; a successful reply
        // clears them and puts the server's page in their place.
        loadComments(1);
        loadCommentsFromIntent();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commnet_publish:
                String comment = commentInput.getText().toString();

                if (!TextUtils.isEmpty(comment)) {
                    addComment(comment);
                } else {
                    showToast(R.string.comment_hint);
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call, such as those in initData.
        setContentView(R.layout.activity_comment);
        init();
    }

}
