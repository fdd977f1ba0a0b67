/*
 * A frame layout that inflates the shopbox layout into itself and fills in an icon, an upper title
 * line and a lower subtitle line.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

public class TitleView extends FrameLayout {
	private ImageView leftIcon;
	private TextView titleText;
	private TextView subtitleText;

	public TitleView(Context context) {
		super(context);

		init();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		// With a non-null root, inflate attaches the layout and returns that root, so rootView is
		// this frame and the lookups search its children.
		View rootView = inflate(getContext(), R.layout.shopbox, this);
		leftIcon = (ImageView) rootView.findViewById(R.id.left_icon);
		titleText = (TextView) rootView.findViewById(R.id.tv_top);
		subtitleText = (TextView) rootView.findViewById(R.id.tv_bottom);
	}

	public void setLeftIcon(int id) {
		leftIcon.setImageResource(id);
	}

	public void setText(final String upperText) {
		// Passes an empty lower text, so the subtitle is hidden.
		setText(upperText, "");
	}
	
	public void setText(final String upperText, final String lowerText)
	{
		titleText.setText(upperText);
		subtitleText.setText(lowerText);

		// Null or empty hides the subtitle but keeps its space. A later non-empty lower text
		// shows it again.
		if (TextUtils.isEmpty(lowerText)) {
			subtitleText.setVisibility(View.INVISIBLE);
		} else {
			subtitleText.setVisibility(View.VISIBLE);
		}
	}
}
