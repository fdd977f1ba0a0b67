/*
 * A TextView that always reports itself as focused. Behaviour tied to focus, such as marquee
 * scrolling, therefore runs without real focus.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusAlwaysTextView extends TextView {

	public FocusAlwaysTextView(Context context) {
		super(context);

	}

	public FocusAlwaysTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FocusAlwaysTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
