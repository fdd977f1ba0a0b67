/*
 * Holds a bottom menu entry's label and numeric id, plus the view created for it, which is
 * attached later through package-private setters.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

public class BottomMenuItem {
	private View itemView;
	private int id;
	private String text;

	public BottomMenuItem(String text, final int id) {
		setText(text);
		this.id = id;
	}

	public String getText() {
		return text;
	}

	void setItemView(View itemView) {
		this.itemView = itemView;
	}

	// two-character labels are padded with ideographic spaces
	public void setText(String text) {
		// For example, a two-character label gains one full-width space on each side and becomes
		// four characters long; labels of any other length are stored as given.
		this.text = text.length() == 2 ? "　" + text + "　" : text;
	}

	public int getId() {
		return id;
	}

	View getItemView() {
		return itemView;
	}
}
