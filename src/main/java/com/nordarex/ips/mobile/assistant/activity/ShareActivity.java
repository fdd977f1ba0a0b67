/*
 * Shows a share preview. The text and an image file path arrive as intent extras; the text goes
 * into an editable field and the file is decoded into the image view. initView reads the extras,
 * initData binds the title bar and views, and initOthers fills them, so both earlier steps must
 * have run before initOthers. The title bar's back item and send icon each get a listener object
 * that holds this activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.io.File;

public class ShareActivity extends BaseActivity{

	// 定义一个标题
	private TitleBackView titleBar;
	String filePath;
	private EditText contentEdit;
	private ImageView imageView;
	private String content;

	boolean sharedFlag=false;
	
	private void initTitleBar() {

		titleBar = (TitleBackView) findViewById(R.id.titlebar);

		titleBar.setLeftImg(R.drawable.back_top_nor);
		titleBar.setTitleTxt(R.string.share);
		titleBar.setRifhtImg(R.drawable.share_btn_send);

		titleBar.findViewById(R.id.scan_txt).setOnClickListener(new ShareBackListener(this));
		titleBar.findViewById(R.id.right_icon).setOnClickListener(new WeiboShareClickListener(this));

	}
	
	@Override
    protected void initView() {
        super.initView();
        // Both extras are read directly, so the starting intent must carry a bundle with content
        // and filepath.
        content = getIntent().getExtras().getString("content");
        filePath = getIntent().getExtras().getString("filepath");
    }
	@Override
	protected void initData() {
		super.initData();
		initTitleBar();
		contentEdit = (EditText) findViewById(R.id.shareto_edt);
		imageView = (ImageView) findViewById(R.id.shareto_img);
		
	}
	
	
	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		contentEdit.setText(content);
		File file = new File(filePath);
		Bitmap bitmap = ImageUtil.decodeSampledBitmap(file, 1);
		imageView.setImageBitmap(bitmap);

	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        this.init();

    }

}
