/*
 * Holds one comment row as a mutable bean: a parser fills it through the setters and views read it
 * back through the getters. No setter checks or converts its value, and no getter derives one.
 */
package com.nordarex.ips.mobile.assistant.model;

/**
 * A comment (comments[]): status is id, timeMillis time (in seconds, as sent), type praise_num,
 * title content, read has_praised, fallbackName from_user_id, name from_nickname,
 * fallbackNickname to_user_id ("" when not a reply), nickname to_nickname, extra from_avatar_url,
 * remark shop_reply.
 */
public class Notice {
	/**
	 * Until a setter runs, fields keep Java defaults: 0 for the numbers, false for read and null
	 * for every string.
	 */
	private int status;
	/**
	 * Neither setTimeMillis nor getTimeMillis scales this value, so it comes back in whatever unit
	 * the caller stored.
	 */
	private long timeMillis;
	private int type;
	private String title;
	/**
	 * Stays false unless setRead(true) is called, so a Notice built without that flag reads as not
	 * set.
	 */
	private boolean read;
	private String fallbackName;
	private String name;
	/**
	 * Holds whatever text is passed in; an empty string is kept as is and is not turned into null.
	 */
	private String fallbackNickname;
	private String nickname;
	private String extra;
	private String remark;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getFallbackName() {
		return fallbackName;
	}

	public void setFallbackName(String fallbackName) {
		this.fallbackName = fallbackName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFallbackNickname() {
		return fallbackNickname;
	}

	public void setFallbackNickname(String fallbackNickname) {
		this.fallbackNickname = fallbackNickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
