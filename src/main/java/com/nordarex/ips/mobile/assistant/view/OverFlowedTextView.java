/*
 * A TextView that, on each text change, measures its whole text as one line with its own paint and
 * compares that against the width inside its padding.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class OverFlowedTextView extends TextView
{
	public OverFlowedTextView(Context context)
	{
		super(context);
	}

	public OverFlowedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public OverFlowedTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private boolean isOverflowed()
	{
		Paint textPaint = getPaint();
		
		float textWidth = textPaint.measureText(getText().toString());
		
		// Before layout getWidth is 0, so any text wider than zero counts as overflowed; a width
		// of 300 with 10 padding on each side leaves 280.
		return textWidth > getAvailableWidth();
	}
	
	private int getAvailableWidth()
	{
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		isOverflowed();
	}
}
