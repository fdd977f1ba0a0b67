package com.nordarex.ips.mobile.assistant.model;

/**
 * One reward popup: the points added ("+N") and what they were given for.
 */
public class PopItem {
	private int adding;
	private String description;

	public PopItem(int adding, String description) {
		this.adding = adding;
		this.description = description;
	}

	public int getAdding() {
		return adding;
	}

	public String getDescription() {
		return description;
	}
}
