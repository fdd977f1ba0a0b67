/*
 * A title bar that inflates title_layout into itself and keeps handles to the left and right
 * containers, their image and text parts, and the title text. A tap on the left container goes to
 * a BackClickListener built around this view. When built from XML, the title can come from the
 * first attribute of the TitleBackView styleable. The setters change images, backgrounds,
 * visibility and text at run time.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

public class TitleBackView extends FrameLayout {
	private RelativeLayout leftContainer;
	private ImageView leftImage;
	private RelativeLayout rightContainer;
	private ImageView rightImage;
	private TextView rightText;
	private TextView titleText;
	private RelativeLayout titleContainer;
	private View rootView;

	public TitleBackView(Context context) {
		// Passing null attrs makes init skip the styled-attribute read.
		this(context, null);
	}

	public TitleBackView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public TitleBackView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		rootView = inflate(getContext(), R.layout.title_layout, this);
		leftContainer = (RelativeLayout) rootView.findViewById(R.id.left);
		rightContainer = (RelativeLayout) rootView.findViewById(R.id.right);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		leftImage = (ImageView) rootView.findViewById(R.id.btn_left);
		rightImage = (ImageView) rootView.findViewById(R.id.btn_right);
		titleContainer = (RelativeLayout) rootView.findViewById(R.id.title_bg);
		rightText = (TextView) rootView.findViewById(R.id.btn_right_text);

		leftContainer.setOnClickListener(new BackClickListener(this));

		if (null != attrs) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.TitleBackView);
			int count = typedArray.getIndexCount();
			for (int i = 0; i < count; i++) {
				// getIndex returns only the attributes actually set in XML, and 0 is the first
				// entry of R.styleable.TitleBackView.
				int index = typedArray.getIndex(i);

				switch (index) {
				case 0:
					setTitleTxt(typedArray.getString(index));
					break;
				default:
					break;
				}
			}
			// The TypedArray goes back to its pool here and must not be read afterwards.
			typedArray.recycle();
		}
	}
	
	public void setLeftMode(int backIvVisible) {
		// Both parts are hidden first, so exactly one ends up visible: 0 shows the left image, and
		// any other value shows the right text.
		leftImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        if (backIvVisible == 0) {
        	leftImage.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }
	}
	
	public String getTitle() {
		return titleText.getText().toString();
	}
	
	public boolean isRightTextVisible() {
		return rightText.getVisibility() == View.VISIBLE;
    }
	
	public ImageView getRightImg() {
		return rightImage;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setCenterVis() {
		titleText.setVisibility(View.GONE);
	}

	public void setLeftContainer(int id) {
		leftContainer.setBackgroundResource(id);
	}

	public void setLeftImg(int id) {
		leftImage.setImageResource(id);
	}

	public void setLeftVis() {
		leftContainer.setVisibility(View.GONE);
	}

	public void setRifhtImg(int id) {
		rightImage.setImageResource(id);
	}

	public void setRightContainer(int id) {
		rightContainer.setBackgroundResource(id);
	}

	/**
	 * The opposite of setRightVis, which sets the right container to GONE.
	 */
	public void setRightIsVis() {
		rightContainer.setVisibility(View.VISIBLE);
	}

	public void setRightVis() {
		rightContainer.setVisibility(View.GONE);
	}

	public void setTitleBg(int id) {
		titleContainer.setBackgroundResource(id);
	}

	/**
	 * Takes a colour resource id, not a colour value. Both setTitleTxt overloads reset the colour
	 * to white, so call this after them to keep another colour.
	 */
	public void setTitleTextColor(int id) {
		titleText.setTextColor(getResources().getColor(id));
	}

	public void setTitleTxt(int id) {
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleText.setText(id);
	}

	public void setTitleTxt(String title) {
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleText.setText(title);
	}
}
