package com.nordarex.ips.mobile.assistant.model;

/**
 * A shop activity (get_onsale_list activitys[], get_activity): name is the title, email the time,
 * phone the content, address the image URL.
 */
public class Contact {
	private String name;
	private String email;
	private String phone;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
