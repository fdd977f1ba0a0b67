package com.nordarex.ips.mobile.assistant.model;

import java.io.Serializable;

/**
 * A banner of the city (get_city_adver recommends[]): url is rec_image_url, status rec_type,
 * retries rec_target, priority rec_mall_id and message rec_mall_name.
 */
public class Request implements Serializable {
	private String url;
	private int status;
	private int retries;
	private int priority;
	private String message;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
