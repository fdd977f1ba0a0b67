/*
 * Draws its text one character at a time with its own Paint, wrapping at the display width minus
 * the left and right padding. It then sets its height to fit the lines drawn. Text, size, colour
 * and padding are read from raw android-namespace attribute values.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class NsTextView extends TextView {
	private String text;
	private Paint paint;

	private float paddingRight;
	private float paddingLeft;
	private float maxLineWidth;
	private float textSize;
	private int textColor;
	private final String namespace = "android";

	public NsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.text = attrs.getAttributeValue(namespace, "text");
		if (TextUtils.isEmpty(this.text)) {
			this.text = "";
		}
		this.textSize = attrs.getAttributeIntValue(namespace, "textSize", 18);
		this.textColor = attrs.getAttributeIntValue(namespace, "textColor",
				Color.BLACK);
		this.paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft",
				0);
		this.paddingRight = attrs.getAttributeIntValue(namespace,
				"paddingRight", 0);
		paint.setTextSize(this.textSize);
		paint.setColor(this.textColor);
		paint.setAntiAlias(true);
		// The context must be an Activity for this cast; the width is the whole display's, not
		// this view's.
		int contentWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		maxLineWidth = contentWidth - this.paddingLeft - this.paddingRight;

	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineNum = 0;
		float currentLineWidth = 0;
		if (text != null) {
			char[] text2CharArray = text.toCharArray();
			for (int i = 0; i < text2CharArray.length; i++) {
				float charWidth = paint.measureText(text2CharArray, i, 1);
				if (text2CharArray[i] == '\n' || text2CharArray[i] == '\r') {
					lineNum++;
					currentLineWidth = 0;
				}
				// Wraps when the space left is smaller than this character; with maxLineWidth 1040
				// and 1030 used, a 12-wide character moves to the next line.
				if (maxLineWidth - currentLineWidth < charWidth) {
					lineNum++;
					currentLineWidth = 0;
				}

				canvas.drawText(text2CharArray, i, 1, currentLineWidth
						+ paddingLeft, textSize * (lineNum + 1), paint);
				currentLineWidth += charWidth;
			}
			// Three lines at size 18 give 3*18+5 = 59.
			this.setHeight((lineNum + 1) * (int) textSize + 5);
		}
	}

	public void setText(String text) {
		this.text = text;
	}

}
