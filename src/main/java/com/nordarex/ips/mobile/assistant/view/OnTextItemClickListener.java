/*
 * Receives the position and text of a tapped text row.
 */
package com.nordarex.ips.mobile.assistant.view;

public interface OnTextItemClickListener {
	void onTextItemClick(int position, String text);
}
