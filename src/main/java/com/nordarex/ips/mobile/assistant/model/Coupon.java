package com.nordarex.ips.mobile.assistant.model;

/**
 * Carries a third-party profile to third_login: name is the open id, code the nickname,
 * description the avatar URL, quantity the gender (1 male, 0 female), remaining the platform type
 * (3 WeChat, 2 Sina Weibo, 1 QZone, 0 other).
 */
public class Coupon {
	private String name;
	private String code;
	private String description;
	private int quantity;
	private int remaining;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getRemaining() {
		return remaining;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}
}
