package com.nordarex.ips.mobile.assistant.model;

/**
 * A shop hit of the city-wide search (search_list items[]): value is item_name, extra
 * item_logo_url, total item_mall_id, key item_mall_name, index item_store_id.
 */
public class Record {
	private String value;
	private String extra;
	private int total;
	private String key;
	private int index;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
