package com.nordarex.ips.mobile.assistant.model;

/**
 * An item known by a numeric id, e.g. a message (msg_id).
 */
public class CodedItem {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
