/*
 * Runs the user-center tab: it shows the avatar, nickname, points and unread markers, and sends
 * taps to sub-screens, to login or to a logout dialog. Changing the avatar is a chain of activity
 * results: a gallery pick (request 0), or a camera shot (request 1) after an EXIF rotation pass,
 * leads to a crop (request 6). The cropped bitmap is saved to head_image1.jpg on external storage
 * and uploaded. Server calls go out through sendRequest and return in onResponse, keyed by flag: 2
 * for a nickname change, 3 for visitor registration and 4 for the comment list. onResume rebuilds
 * the views from the user session each time the screen comes back.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.lib.util.LogUtils;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.DeviceInfo;
import com.nordarex.ips.mobile.assistant.base.StateFlags;
import com.nordarex.ips.mobile.assistant.model.PopInfo;
import com.nordarex.ips.mobile.assistant.model.PopItem;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends TabBaseActivity {

    private CircleImageView avatarImage;
    private TitleBackView titleView;
    private TextView pickPhotoButton;
    private LinearLayout myWordsLayout;
    private LinearLayout couponLayout;

    private LinearLayout userInfoLayout;
    private LinearLayout collectLayout;
    private LinearLayout messageLayout;
    private LinearLayout mallLayout;
    private LinearLayout scoreMallLayout;
    private Button loginButton;

    private TextView logoutConfirmButton;
    private TextView logoutCancelButton;
    /**
     * 更改头像
     */
    private TextView takePhotoButton;
    AlertDialog logoutDialog;
    View footerView;
    EditText nicknameEdit;
    RelativeLayout headerLayout;
    Dialog avatarDialog;
    /**
     * Points at the same external-storage file that openCamera, rotateAvatarImage and
     * saveCroppedAvatar build from getExternalStorageDirectory, so onResume can show a freshly
     * saved avatar from disk.
     */
    private static final String avatarPath = Environment
            .getExternalStorageDirectory().getPath() + "/head_image1.jpg";
    private TextView cancelAvatarButton;
    private ImageView messagePointImage;
    /**
     * Request flag for the comment list. Because it is final with a constant initializer, it is a
     * compile-time constant and can serve as a case label in onResponse.
     */
    private final int commentType = 4;


    private ImageView commentPointImage;
    /**
     * Static, so another screen can set it; the next onResume then hides the comment dot once and
     * clears the flag.
     */
    public static boolean needRefresh = false;
    /**
     * The %s is filled with the session score as a string by onResume and onWindowFocusChanged.
     */
    private String pointsFormat = "%s积分 更多奖品等你拿";

    /**
     * Set back to true by every nickname response, whether it succeeded or failed.
     */
    boolean nicknameSaving = true;
    /**
     * Captured when the activity is constructed. onResume compares it with the current session id
     * and refetches comments when they differ. Integer.parseInt throws if the id is not numeric.
     */
    private int lastUserId = Integer.parseInt(getUserSession().getId());
    int retryCount = 0;
    private TextView pointsText;
    private ImageView editNicknameIcon;
    private ImageView clearNicknameIcon;
    /**
     * Cleared while a nickname request is in flight, and set again only by a successful response.
     */
    boolean nicknameEditable = true;

    /**
     * Static, so the id from the last create_visitor response outlives this instance.
     */
    private static String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content; Android rejects
        // them afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_center);
        init();
        // Fetched once at creation. onResume fetches again only when the session's user id no
        // longer matches lastUserId.
        fetchComments();
    }

    /**
     * Kept as a single instance so that onResponse can remove this exact listener from footerView
     * after a nickname save.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new UserCenterLayoutListener(this);

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new UserCenterHandler(this);

    /**
     * Both icons are hidden first, so exactly one ends up visible: 0 shows the edit icon, and any
     * other value, such as the 1 sent from onClick, shows the clear icon.
     */
    void switchNicknameIcon(int newState) {
        editNicknameIcon.setVisibility(View.GONE);
        clearNicknameIcon.setVisibility(View.GONE);

        if (newState == 0) {
            editNicknameIcon.setVisibility(View.VISIBLE);
        } else {
            clearNicknameIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // When StateFlags.enabled is set, the avatar is decoded from the local file without
        // sampling and the flag is cleared, so only this one resume uses the file. Otherwise the
        // session's avatar URL is loaded, with the default drawable as placeholder.
        if (StateFlags.enabled) {
            LogUtils.debug("imgpath..." + avatarPath);
            StateFlags.enabled = false;
            File imgFile = new File(avatarPath);
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(imgFile, 1);
            avatarImage.setImageBitmap(bitmap);

        } else {
            LogUtils.debug("userAvatarUrl" + getUserSession().getAvatar());
            ImageUtil.displayImage(avatarImage, getUserSession().getAvatar(),
                    R.drawable.ic_default_user_avatar);
        }
        updateLoginButton();
        nicknameEdit.setText(getUserSession().getNickName());
        // The message dot follows a stored preference. INVISIBLE, unlike GONE, keeps the dot's
        // layout space.
        if (PreferenceUtils.getMessagePoint(this.getApplicationContext(),
                "msgpoint")) {
            messagePointImage.setVisibility(View.VISIBLE);

        } else {
            messagePointImage.setVisibility(View.INVISIBLE);
        }
        if (needRefresh == true) {

            commentPointImage.setVisibility(View.INVISIBLE);
            needRefresh = false;

        }
        // The score is concatenated with an empty string to turn it into the %s argument.
        pointsText.setText(String.format(pointsFormat, getUserSession()
                .getScore() + ""));
        // A changed user id means the comment dot may belong to someone else, so the list is
        // fetched again.
        if (lastUserId != Integer.parseInt(getUserSession().getId())) {
            Log.i("msg", "哈哈哈");
            fetchComments();
        }
        super.onResume();
    }

    /**
     * These helpers compare the stored login type with 0 to 3. Visitor registration sets type 10,
     * which none of them match.
     */
    final boolean isLoginTypeTwo() {
        return User.getInstance(this).getLoginType() == 2;
    }

    final boolean isLoginTypeOne() {
        return User.getInstance(this).getLoginType() == 1;
    }

    final boolean isLoginTypeZero() {
        return User.getInstance(this).getLoginType() == 0;
    }

    final boolean isLoginTypeThree() {
        return User.getInstance(this).getLoginType() == 3;
    }

    /**
     * Builds a create_visitor request from the device id, the JPush registration id and the fields
     * cacheUserInfo adds, then sends it with flag 3 and a progress dialog. A JSONException skips
     * the send.
     */
    final void registerVisitor() {
        JSONObject params = new JSONObject();
        try {
            params.put("uuid",
                    DeviceInfo.getInstance(this)
                            .getDeviceId());
            params.put("request", "create_visitor");
            String registrationId = JPushInterface
                    .getRegistrationID(this);
            params.put("jp_registration_id", registrationId);
            cacheUserInfo(params);
            sendRequest("https://api.example/index.php/Home/User/create_visitor", params.toString(), 3, true,
                    getString(R.string.progress_dialog_loading));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for page 1 of comments with is_about_me set. The send sits outside the try block, so it
     * still goes out if a put fails. No progress dialog is shown, because flag 4 only drives the
     * comment dot.
     */
    private void fetchComments() {
        JSONObject params = new JSONObject();
        try {
            addUserParams(params);
            params.put("type", "1");
            params.put("target", 1);
            params.put("request", "comments");
            params.put("is_about_me", true);
            params.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest("https://api.example/index.php/Home/Comment/comments", params.toString(), commentType, false,
                "");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Builds a new bottom-anchored dialog as wide as the display on each call. The camera and
     * gallery buttons route to this activity's onClick (opencamera, openpicture), while cancel has
     * its own dismiss listener.
     */
    protected void showAvatarDialog() {
        avatarDialog = new Dialog(this, R.style.avatar_dialog);
        View dialogView = View.inflate(getApplicationContext(),
                R.layout.dialog_update_avatar, null);
        avatarDialog.setContentView(dialogView);

        Window dialogWindow = avatarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) this.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        takePhotoButton = (TextView) dialogView.findViewById(R.id.opencamera);
        pickPhotoButton = (TextView) dialogView.findViewById(R.id.openpicture);
        cancelAvatarButton = (TextView) dialogView
                .findViewById(R.id.cancle);

        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelAvatarButton.setOnClickListener(new UserCenterDismissListener(this));
        avatarDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 0 is RESULT_CANCELED, so a backed-out picker, camera or crop does
        // nothing here.
        if (resultCode != 0) {
            switch (requestCode) {
                // Gallery pick: the chosen content Uri goes straight to the crop step.
                case 0:
                    if (data != null) {
                        Uri uri = data.getData();
                        cropImage(uri);
                    }
                    break;
                // Camera shot: the full image already sits in head_image1.jpg through
                // EXTRA_OUTPUT. rotateAvatarImage fixes its orientation and then starts the crop.
                case 1:
                    rotateAvatarImage();
                    // a camera result is handled once the crop result returns
                    break;
                // Crop result: the picker dialog is closed first, then the returned bitmap is
                // saved and uploaded.
                case 6:
                    if (avatarDialog != null && avatarDialog.isShowing()) {
                        avatarDialog.dismiss();
                    }
                    if (data != null) {
                        saveCroppedAvatar(data);
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reads the bitmap that the crop placed in the "data" extra (because return-data was true) and
     * overwrites head_image1.jpg with it. It then records the change and uploads the file into
     * avatarImage. Null extras do nothing, and any exception ends in an operate_fail toast.
     */
    private void saveCroppedAvatar(Intent data) {
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                File srcFile = new File(Environment.getExternalStorageDirectory(), "head_image1.jpg");
                ImageUtil.saveBitmap(srcFile, photo);
                UploadManager.addRecord(this, "d_user_avatar");
                ImageUtil.uploadAvatar(this, avatarImage, srcFile, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast(R.string.operate_fail);
        }
    }

    /**
     * Rejects an empty or unchanged name with a toast before any request is made. Otherwise it
     * locks editing and sends flag 2 with a progress dialog. buildNicknameJson runs twice: once
     * for the log line and once for the request body.
     */
    void updateNickname(String nickname) {
        if (isEmpty(nickname)) {
            showToast(R.string.nickname_cannot_be_empty);
            return;
        } else {
            if (nickname.equals(getUserSession().getNickName())) {
                showToast(R.string.nickname_not_changed);
                return;
            }
        }
        LogUtils.debug("send  " + buildNicknameJson(nickname));
        nicknameEditable = false;
        sendRequest("https://api.example/index.php/Home/User/modify_user_info", buildNicknameJson(nickname), 2, true, getString(R.string.progress_dialog_loading));
    }

    /**
     * Takes uuid and user_id from the App singleton. A JSONException still returns whatever fields
     * were put before it.
     */
    private String buildNicknameJson(String nickname) {
        JSONObject params = new JSONObject();
        try {
            params.put("request", "modify_user_info");
            params.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
            params.put("nickname", nickname);
            params.put("user_id", App.getInstance().getUserSession().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public void onResponse(String result, int flag, ApiRequest request) {
        // super.onResponse runs after the switch for every flag, except when the comment branch
        // returns early on an empty list.
        switch (flag) {
            case 2:
                nicknameSaving = true;
                if (isSuccess(result)) {
                    footerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    // The session takes the field's text at the time of the response, not the
                    // value that was sent. The field is then reset from the session.
                    getUserSession().setNickName(nicknameEdit.getText().toString());
                    nicknameEdit.setText(getUserSession().getNickName());
                    nicknameEdit.clearFocus();
                    // Puts the edit icon back in place of the clear icon.
                    switchNicknameIcon(0);
                    showToast(R.string.action_done);
                    nicknameEditable = true;
                    UploadManager.addRecord(this, "d_user_name");

                } else {
                    System.out.println("updatenicke");
                    showToast(R.string.operate_fail);
                }
                break;
            case 3:
                if (isSuccess(result)) {

                    try {
                        // The response's user_id and token replace the current identity. reset
                        // runs first so the new id, token and login type 10 are set on a cleared
                        // user.
                        JSONObject jsonObject = new JSONObject(result);
                        userId = jsonObject.getString("user_id");
                        String token = jsonObject.getString("token");
                        User.getInstance(UserCenterActivity.this).reset();
                        User.getInstance(UserCenterActivity.this).setId(userId);
                        User.getInstance(UserCenterActivity.this).setToken(
                                token);
                        User.getInstance(UserCenterActivity.this)
                                .setLoginType(10);
                        updateLoginButton();
                        // Cleared so that the next onResume loads the session avatar instead of
                        // the local file.
                        StateFlags.enabled = false;
                        nicknameEdit.setText("");
                        avatarImage
                                .setImageResource(R.drawable.ic_default_user_avatar);
                        // Each pop item's adding value is added to the score. For example, a score
                        // of 0 with pops adding 5 and 10 ends at 15.
                        List<PopItem> pops = new PopInfo().parsePops(result);
                        for (PopItem item : pops) {
                            User.getInstance(UserCenterActivity.this)
                                    .setScore(
                                            User.getInstance(
                                                    UserCenterActivity.this)
                                                    .getScore()
                                                    + item.getAdding());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Saved even when parsing threw partway, so any fields already set are
                    // persisted.
                    User.getInstance(UserCenterActivity.this)
                            .save(UserCenterActivity.this);
                } else {
                    showToast(R.string.operate_fail);
                }
                break;
            case commentType:
                SharedPreferences sp = getSharedPreferences(
                        "common", MODE_PRIVATE);
                try {

                    JSONArray items = new JSONObject(result)
                            .getJSONArray("comments");

                    // An empty list hides the dot and returns before super.onResponse.
                    if (items.length() == 0) {
                        commentPointImage.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // -1 means no my_message time was ever stored, so any comment counts as new.
                    long my_message = sp.getLong("my_message", -1);
                    if (my_message == -1) {
                        commentPointImage.setVisibility(View.VISIBLE);

                    } else {
                        // The first comment's time is in seconds; multiplying by 1000 compares it
                        // with the stored millisecond value, so 1500 s becomes 1500000 ms. This
                        // branch only shows the dot and never hides it.
                        long last_comment_time = items.getJSONObject(0)
                                .getLong("time") * 1000;

                        if (last_comment_time > sp.getLong("my_message", 0)) {
                            commentPointImage.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onResponse(result, flag, request);
    }

    /**
     * Lets DeviceInfo add its own fields to the outgoing params.
     */
    private void cacheUserInfo(JSONObject params) {
        DeviceInfo deviceInfo = App.getInstance().getDeviceInfo();
        deviceInfo.addDeviceInfo(params);
    }


    private void initTitleBar() {
        titleView = (TitleBackView) findViewById(R.id.user_center_titlebar_root);
        titleView.setCenterVis();
        titleView.setRightVis();
        titleView.setLeftVis();
        titleView.setTitleBg(R.color.light_black_translucence);
        // The title bar's back control gets its own close listener instead of going through
        // onClick.
        titleView.findViewById(R.id.contant_titlebar_back_index).setOnClickListener
                (new UserCenterCloseListener(this));
    }

    /**
     * Binds the views that initListeners, onResume and onResponse use, so it has to run before any
     * of them touch those fields.
     */
    @Override
    protected void initData() {
        super.initData();
        initTitleBar();
        nicknameEdit = (EditText) findViewById(R.id.nickname);
        editNicknameIcon = (ImageView) findViewById(R.id.edit_nickname_icon);
        userInfoLayout = (LinearLayout) findViewById(R.id.user_info_action);
        myWordsLayout = (LinearLayout) findViewById(R.id.my_words_action);
        collectLayout = (LinearLayout) findViewById(R.id.collect_action);
        messageLayout = (LinearLayout) findViewById(R.id.message_action);
        mallLayout = (LinearLayout) findViewById(R.id.mall_action);
        scoreMallLayout = (LinearLayout) findViewById(R.id.score_action);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_action);
        // Despite the logout id, this button serves both login and logout. updateLoginButton sets
        // its label, and onClick decides the action.
        loginButton = (Button) findViewById(R.id.logout);

        headerLayout = (RelativeLayout) findViewById(R.id.user_center_header);
        clearNicknameIcon = (ImageView) findViewById(R.id.clear_nickname_icon);
        avatarImage = (CircleImageView) findViewById(R.id.user_avatar);
        messagePointImage = (ImageView) findViewById(R.id.message_point);
        commentPointImage = (ImageView) findViewById(R.id.comment_point);

        // The view whose tree observer has layoutListener removed after a successful nickname
        // save.
        footerView = findViewById(R.id.user_center_profile_bottom);

        pointsText = (TextView) findViewById(R.id.user_points);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        couponLayout.setOnClickListener(this);
        scoreMallLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        myWordsLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        editNicknameIcon.setOnClickListener(this);
        clearNicknameIcon.setOnClickListener(this);

        // Focus changes and editor actions on the nickname field are handled by separate listener
        // classes that hold this activity.
        nicknameEdit.setOnFocusChangeListener(new UserCenterFocusListener(this));

        nicknameEdit.setOnEditorActionListener(new UserCenterEditorActionListener(this));

        avatarImage.setOnClickListener(new UserCenterClickListener(this));
    }

    @Override
    protected void initOthers() {
        super.initOthers();
        // 用户名和头像的优化 获取用户信息应该放在那？
        LogUtils.debug("userNam" + getUserSession().getNickName());
        LogUtils.debug("avaterUrl" + getUserSession().getAvatar());
        nicknameEdit.setText(getUserSession().getNickName());

    }

    /**
     * Picks both the label and the background from the login state, so the two always match.
     */
    private void updateLoginButton() {
        if (User.getInstance(this).isLoggedIn()) {
            loginButton.setText(R.string.action_logout);
            loginButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_login_button_logout));
        } else {
            loginButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_login_button_login));
            loginButton.setText(R.string.user_center_login);
        }
    }

    /**
     * Builds a new dialog each time. setView with zero spacing lets the inflated layout fill it,
     * and the confirm and cancel buttons get their own listeners holding this activity.
     */
    private void showLogoutDialog() {
        logoutDialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(getApplicationContext(),
                R.layout.dialog_logout, null);
        logoutConfirmButton = (TextView) dialogView
                .findViewById(R.id.logout_dialog_confirm);
        logoutCancelButton = (TextView) dialogView
                .findViewById(R.id.logout_dialog_cancel);
        logoutConfirmButton.setOnClickListener(new UserCenterConfirmListener(this));
        logoutCancelButton.setOnClickListener(new UserCenterDialogDismissListener
                (this));
        logoutDialog.setView(dialogView, 0, 0, 0, 0);

        logoutDialog.show();
    }

    /**
     * Asks for a square 200x200 crop with return-data true, so the cropped bitmap comes back in
     * the result extras under "data" with request code 6.
     */
    public void cropImage(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 6);
    }

    /**
     * Only EXIF orientation 6 (rotate 90 degrees clockwise) is corrected: the image is decoded
     * downsampled, rotated 90 degrees and written back over the same file. Every other orientation
     * goes straight to the crop. An IOException skips the crop entirely.
     */
    private void rotateAvatarImage() {
        int imageWidth = 0;
        try {
            File rawFile = new File(Environment
                    .getExternalStorageDirectory(),
                    "head_image1.jpg");
            ExifInterface exifInterface = new ExifInterface(rawFile.getPath());
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);

            if (orientation == 6) {
                String imageWidthText = exifInterface
                        .getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                // A missing width tag leaves imageWidth at 0, which keeps the sample size at 1.
                if (!TextUtils.isEmpty(imageWidthText)) {
                    imageWidth = Integer.parseInt(imageWidthText);
                }
                int sampleSize = 1;
                int screenWidth = ImageUtil.getScreenWidth(this);
                if (imageWidth > screenWidth) {
                    // For example, a 3264-wide image on a 1080-wide screen gives 3.02, which
                    // rounds to 3. Math.rint rounds halves to even, so a ratio of 2.5 gives 2.
                    sampleSize = (int) Math.rint((double) imageWidth / screenWidth);
                }
                Bitmap srcBitmap = ImageUtil
                        .decodeSampledBitmap(rawFile, sampleSize);
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postRotate(90);
                ImageUtil.saveBitmap(
                        rawFile,
                        Bitmap.createBitmap(srcBitmap, 0, 0,
                                srcBitmap.getWidth(), srcBitmap.getHeight(),
                                matrix, true));
            }
            cropImage(Uri.fromFile(rawFile));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera writes its full image to head_image1.jpg through EXTRA_OUTPUT, so its result
     * (request 1) carries no bitmap. Without mounted storage only a toast is shown.
     */
    private void openCamera() {
        if (ImageUtil.isSdCardMounted()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "head_image1.jpg")));
            startActivityForResult(intent, 1);
        } else {
            UpdateDialogUtils.showToast(getApplicationContext(), "sd卡不可用");
        }

    }

    /**
     * Lets the user pick any image type through GET_CONTENT. The result returns with request code
     * 0 and a content Uri.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Refreshes the points line whenever focus changes, so score changes made while another
        // window was in front show up.
        pointsText.setText(String.format(pointsFormat, getUserSession()
                .getScore() + ""));
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {

        // The base class handles the click first. The opencamera and openpicture ids come from the
        // avatar dialog's buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_info_action:
                openActivity(UserInforActivity.class);
                break;
            case R.id.my_words_action:
                openActivity(UserMyWordsAct.class);
                break;
            case R.id.collect_action:
                openActivity(UserCollectActivity.class);
                break;
            case R.id.message_action:
                openActivity(UserMessageActivity.class);
                break;
            case R.id.score_action:
                openActivity(ScoreMallActivity.class);
                break;
            case R.id.coupon_action:
                openActivity(CouponActivity.class);
                break;
            case R.id.opencamera:
                openCamera();
                break;
            case R.id.openpicture:
                openGallery();
                break;
            case R.id.logout:

                // The same button opens login when signed out and asks for confirmation when
                // signed in.
                if (!(User.getInstance(UserCenterActivity.this).isLoggedIn())) {
                    openActivity(AllLogin.class);
                } else {
                    showLogoutDialog();
                }
                break;
            case R.id.clear_nickname_icon:
                nicknameEdit.setText("");
                break;
            case R.id.edit_nickname_icon:
                // Swaps in the clear icon, focuses the field and opens the soft keyboard on it.
                switchNicknameIcon(1);
                nicknameEdit.requestFocus();
                nicknameEdit.setFocusable(true);
                nicknameEdit.setFocusableInTouchMode(true);
                InputMethodManager inputManager = (InputMethodManager) nicknameEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nicknameEdit, 0);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
