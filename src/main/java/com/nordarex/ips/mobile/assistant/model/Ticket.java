package com.nordarex.ips.mobile.assistant.model;

/**
 * A coupon of the user (coupon_list list[]): code is logo, count id (a gift id), date name, place
 * insert_time, price expire_time (epoch seconds as text), time from, seatNo code, title qrcode.
 */
public class Ticket {
	private String code;
	private int count;
	private String date;
	private String place;
	private String price;
	private String time;
	private String seatNo;
	private String title;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
