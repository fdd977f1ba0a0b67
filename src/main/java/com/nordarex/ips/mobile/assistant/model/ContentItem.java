package com.nordarex.ips.mobile.assistant.model;

/**
 * A points record (get_score_list items[]): body is name, subtitle the formatted time, title
 * score (e.g. "+10"), sortOrder status (1 income).
 */
public class ContentItem {
	private String body;
	private String subtitle;
	private String title;
	private int sortOrder;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
