package com.nordarex.ips.mobile.assistant.model;

/**
 * A mall hit of the city-wide search (search_list malls[]): status is id, title name, icon
 * logo_url, url lon, content lat, date desc.
 */
public class Detail {
	private int status;
	private String title;
	private String icon;
	private String url;
	private String content;
	private String date;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
