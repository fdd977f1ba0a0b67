/*
 * Profile screen that shows the user's avatar, user id, nickname and gender and lets the user
 * change them. Nickname and gender edits go out as JSON requests and are confirmed in onResponse
 * by request type (5 nickname, 6 male, 7 female), which then updates the session and adds an
 * upload record. Avatar changes run through activity results: gallery (0) or camera (1) lead to
 * the system crop activity (2), whose returned bitmap is written to head_image1.jpg on external
 * storage and uploaded. The camera capture and the cropped avatar share that one file, so the
 * orientation fix rewrites the camera's output in place. initListeners and initOthers use the
 * views looked up in initData.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInforActivity extends BaseActivity
{
  int state = 0;
  RelativeLayout avatarContainer;
  private CircleImageView avatarView;
  EditText nicknameEdit;
  RadioButton maleButton;
  RadioButton femaleButton;
  Dialog photoDialog;
  private TitleBackView titleBar;
  private TextView nicknameView;
  private ImageView editButton;
  private ImageView clearButton;
  private RadioGroup genderGroup;
  /**
   * Set to false while a nickname change request is in flight and back to true only when
   * onResponse sees success; a failed request leaves it false.
   */
  boolean nameSaved = true;
  private TextView cameraOption;
  private TextView galleryOption;
  private TextView cancelOption;

  ViewTreeObserver.OnGlobalLayoutListener layoutListener = new UserInfoLayoutListener(this);
  
  @SuppressLint("HandlerLeak")
  Handler handler = new UserInfoHandler(this);

  /**
   * Shows exactly one of the two nickname icons: state 3 shows the edit icon, and any other value
   * shows the clear icon. onResponse passes 3 after a saved nickname; the edit click passes 4.
   */
  void updateEditIcons(int state){
    editButton.setVisibility(View.GONE);
    clearButton.setVisibility(View.GONE);
    switch(state){
    case 3:
      editButton.setVisibility(View.VISIBLE);
      break;
    default:
      clearButton.setVisibility(View.VISIBLE);
      break;
    }
  }

  /**
   * Handles the crop result. Because the crop intent asks for return-data, the bitmap arrives in
   * the "data" extra. It is written over head_image1.jpg, and that file is then uploaded and shown
   * in avatarView. An exception ends in a failure toast, and a result without extras does nothing.
   */
  private void saveCroppedAvatar(Intent data) {

      try {
          Bundle extras = data.getExtras();
          if (extras != null) {
              Bitmap photo = extras.getParcelable("data");
              File file = new File(Environment.getExternalStorageDirectory(), "head_image1.jpg");
              ImageUtil.saveBitmap(file, photo);
              ImageUtil.uploadAvatar(this, avatarView, file, null);
              UploadManager.addRecord(this, "d_user_avatar");
          }
      } catch (Exception e) {
          e.printStackTrace();
          UpdateDialogUtils.showToast(getApplicationContext(), "头像更新失败");
      }
  }
  
  private void initTitleBar() {
    titleBar = (TitleBackView)findViewById(R.id.title);
    titleBar.setRightVis();
    titleBar.setCenterVis();
    titleBar.setTitleBg(R.color.title_user);
    titleBar.setLeftContainer(R.drawable.background_button_topbar);
    titleBar.findViewById(R.id.leftImage).setOnClickListener(new UserInforCloseListener(this));
  }
  
  /**
   * Builds the modify_user_info body from the session user id, the device id and the new nickname.
   * A JSONException is only printed, so the returned string may lack the later fields.
   */
  private String buildNicknameJson(String username) {
    JSONObject object=new JSONObject();
    try
    {
      object.put("request","modify_user_info");
      object.put("user_id",getUserSession().getUserId());
      object.put("uuid",App.getInstance().getDeviceInfo().getDeviceId());
      object.put("nickname", username);
      System.out.println(new String(username) + "username");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return object.toString();
  }

  /**
   * The camera is told to write the full photo to head_image1.jpg under request code 1, and
   * correctPhotoOrientation then reads that file. Without a mounted SD card only a toast is shown.
   */
  private void openCamera() {
    if(ImageUtil.isSdCardMounted()){
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"head_image1.jpg")));

      startActivityForResult(intent, 1);
    }else{
      UpdateDialogUtils.showToast(getApplicationContext(), "sd卡不可用");
    }
  }

  private void openGallery() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(intent, 0);
  }

  // 照片方向为6时先旋转90度保存，再进行裁剪
  private void correctPhotoOrientation() {
    try
    {
      File f = new File(Environment.getExternalStorageDirectory(), "head_image1.jpg");
      ExifInterface exif = new ExifInterface(f.getPath());
      // A missing tag yields -1. Only EXIF value 6 is corrected; under the EXIF standard it means
      // the image must turn 90 degrees clockwise to display upright. Other orientations are
      // cropped as stored.
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
      if(6 == orientation){
        int width = 0;
        // A missing width tag leaves width at 0, which keeps inSampleSize at 1.
        if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)))
        {
          String widthStr = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
          width = Integer.parseInt(widthStr);
        }
        int screenWidth = ImageUtil.getScreenWidth(this);
        int inSampleSize = 1;
        if (width > screenWidth)
        {
          // Both operands are ints, so the division happens before the float conversion: a
          // 3264-pixel-wide photo on a 1080-pixel screen gives 3, and rint keeps 3 as the sample
          // size.
          float sampleSize = width / screenWidth;
          inSampleSize = (int) Math.rint(sampleSize);
        }
        Bitmap bitmap = ImageUtil.decodeSampledBitmap(f, inSampleSize);
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(90);
        // The rotated copy replaces bitmap and is saved over the same file, so cropPhoto below
        // always reads head_image1.jpg, rotated or not.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                   bitmap.getHeight(), matrix, true);
        ImageUtil.saveBitmap(f, bitmap);
      }
      
      cropPhoto(Uri.fromFile(f));
      
    }
    catch (IOException e){
      // If the EXIF data cannot be read, the crop is skipped entirely and only a toast is shown.
      e.printStackTrace();
      UpdateDialogUtils.showToast(getApplicationContext(), "照片处理失败");
    }
    
  }

  /**
   * Builds a new photo-source dialog on each avatar tap and keeps it in photoDialog, which
   * onActivityResult dismisses once cropping returns. The camera and gallery options route to this
   * activity's onClick; cancel has its own listener.
   */
  private void showAvatarDialog() {
    photoDialog = new Dialog(this, R.style.dialog);
    View v = View.inflate(getApplicationContext(), R.layout.dialog_photo, null);
    photoDialog.setContentView(v);
    // The dialog window's attributes are set to the full display width and bottom gravity.
    WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes();
    lp.width = getWindowManager().getDefaultDisplay().getWidth();
    lp.gravity = Gravity.BOTTOM;
    cameraOption = (TextView)v.findViewById(R.id.paiZhao);
    galleryOption = (TextView)v.findViewById(R.id.xiangChe);
    cancelOption = (TextView)v.findViewById(R.id.quXiao);
    cameraOption.setOnClickListener(this);
    galleryOption.setOnClickListener(this);
    cancelOption.setOnClickListener(new UserInforDismissListener(this));
    photoDialog.show();
  }

  /**
   * Any gender value other than 1 is reported as "女".
   */
  final String getGenderText()
  {
    return 1 == getUserSession().getGender() ? "男" : "女";
  }

  /**
   * Builds the modify_user_sex body: the text "男" maps to gender 1, and anything else, including
   * null, maps to 0.
   */
  protected String buildGenderJson(String sex)
  {
    JSONObject object=new JSONObject();
    try
    {
      object.put("request","modify_user_sex");
      object.put("user_id",getUserSession().getUserId());
      object.put("uuid",App.getInstance().getDeviceInfo().getDeviceId());
      if("男".equals(sex))
        object.put("gender",1);
      else
        object.put("gender",0);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return object.toString();
  }

  @Override
  protected void initView()
  {
    super.initView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to precede setContentView; the platform rejects it once content has
    // been set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_circle_avatar);
    init();
  }

  /**
   * Starts the system crop activity on the given image with a 1:1 frame. The bitmap is returned
   * inline through return-data, under request code 2, where saveCroppedAvatar handles it.
   */
  public void cropPhoto(Uri uri) {

      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(uri, "image/*");
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1); //这两项为裁剪框的比例.
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 200);    //输出图片大小
      intent.putExtra("outputY", 200);
      intent.putExtra("return-data", true);
      startActivityForResult(intent, 2);
  }

  /**
   * Type 5 confirms a nickname change: success marks it saved, drops focus, shows the edit icon
   * and copies the edit field's text into the session. Types 6 and 7 confirm gender changes using
   * a different success test and store 1 or 0. Every response then also goes to BaseActivity.
   */
  @Override
  public void onResponse(String response, int type, ApiRequest request)
  {
    switch (type)
    {
      case 5:
        if (isSuccess(response))
        {
          nameSaved = true;
          nicknameEdit.clearFocus();
          updateEditIcons(3);
          getUserSession().setNickname(nicknameEdit.getText().toString());
          showToast(R.string.update_success);
          UploadManager.addRecord(this, "d_user_name");
        }
        else
        {
          showToast(R.string.network_error);
        }
        break;
      case 6:
        if (ScreenshotUtils.isResponseOk(response)){
          getUserSession().setGender(1);
          showToast(R.string.update_success);
          UploadManager.addRecord(this, "d_user_gender");
        }else{
          showToast(R.string.network_error);
        }
        
        break;
      case 7:
        if (ScreenshotUtils.isResponseOk(response))
        {
          getUserSession().setGender(0);
          showToast(R.string.update_success);
          UploadManager.addRecord(this, "d_user_gender");
        }
        else
        {
          showToast(R.string.network_error);
        }
    }
    super.onResponse(response, type, request);
  }

  /**
   * Looks up the views that initListeners and initOthers read through these fields.
   */
  @Override
  protected void initData()
  {
    super.initData();
    initTitleBar();
    editButton = (ImageView)findViewById(R.id.editUserName);
    clearButton = (ImageView)findViewById(R.id.deleteUserName);
    avatarView = (CircleImageView)findViewById(R.id.headPortrait);
    nicknameView = (TextView)findViewById(R.id.userNickName_1);
    nicknameEdit = (EditText)findViewById(R.id.userNickName);
    avatarContainer = (RelativeLayout)findViewById(R.id.aliis_rl);
    genderGroup = (RadioGroup)findViewById(R.id.gender_group);
    maleButton = (RadioButton)findViewById(R.id.man);
    femaleButton = (RadioButton)findViewById(R.id.women);
  }
  
  /**
   * Rejects, with a toast, a nickname that isEmpty reports as empty or one equal to the session's
   * current nickname. Otherwise it clears nameSaved and sends request type 5 with a loading
   * message; onResponse completes the change.
   */
  protected void saveNickname(String nickname){
    if (isEmpty(nickname))
    {
      showToast(R.string.nickname_empty);
    }
    else if (nickname.equals(getUserSession().getNickname()))
    {
      showToast(R.string.nickname_not_changed);
    }
    else
    {
      nameSaved = false;
      String url = "https://api.example/index.php/Home/User/modify_user_info";
      String body = buildNicknameJson(nickname);

      sendRequest(url, body, 5, true, this.getString(R.string.input_loading));
    }
  }

  /**
   * The avatar, edit and clear views share this activity's onClick; the gender buttons, focus
   * changes and the keyboard's editor action have their own listeners.
   */
  @Override
  protected void initListeners()
  {
    super.initListeners();
    avatarView.setOnClickListener(this);
    editButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    maleButton.setOnClickListener(new UserInforSexMaleListener(this));
    femaleButton.setOnClickListener(new UserInforSexFemaleListener(this));
    nicknameEdit.setOnFocusChangeListener(new UserInforFocusListener(this));
    nicknameEdit.setOnEditorActionListener(new UserInforEditorActionListener(this));
  }
  
  /**
   * Fills the screen from the session: the user id goes into nicknameView and the nickname into
   * the edit field. A gender other than 1 or 0 checks neither radio button.
   */
  @Override
  protected void initOthers()
  {
    super.initOthers();
    ImageUtil.displayImage(avatarView, getUserSession().getAvatarUrl(), R.drawable.default_user);
    com.c.a.e.c.c("UserGender" + getUserSession().getGender());

    nicknameEdit.setText(getUserSession().getNickname());
    nicknameView.setText(getUserSession().getUserId());
    if (1 == getUserSession().getGender())
    {
      maleButton.setChecked(true);
    }
    else if (0 == getUserSession().getGender())
    {
      femaleButton.setChecked(true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Cancelled results are ignored for every request code, but every result still reaches the
    // base class below.
    if (resultCode != Activity.RESULT_CANCELED)
    {
      switch (requestCode)
      {
        // 如果是直接从相册获取
        case 0:
          cropPhoto(data.getData());

          break;
          // 如果是调用相机拍照时
        case 1:

          correctPhotoOrientation();
          
          break;
        case 2:
          // photoDialog is created in showAvatarDialog, which is where the camera and gallery
          // options that start this chain are wired.
          if (photoDialog.isShowing()){
            photoDialog.dismiss();
          }
          if (data!=null) {
            saveCroppedAvatar(data);
          }
          
          break;
        default:
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Calls the base handler first, then dispatches by view id; ids not listed here get no further
   * handling.
   */
  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
      case R.id.headPortrait:
        showAvatarDialog();
        break;
      case R.id.paiZhao:
        openCamera();
        break;
      case R.id.xiangChe:
        openGallery();
        break;
      case R.id.editUserName:
        // Editing switches to the clear icon and gives the field focus and the soft keyboard.
        updateEditIcons(4);
        nicknameEdit.requestFocus();//getFocus
        nicknameEdit.setFocusable(true);//这俩句，用于在文本框中取出焦点
        nicknameEdit.setFocusableInTouchMode(true);
        InputMethodManager imm=(InputMethodManager)nicknameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nicknameEdit, 0);//显示软键盘
        break;
      case R.id.deleteUserName:
        com.c.a.e.c.c("click");
        // Clearing only empties the field; nothing is sent from here.
        nicknameEdit.setText("");
        
        break;
    }
  }
}
