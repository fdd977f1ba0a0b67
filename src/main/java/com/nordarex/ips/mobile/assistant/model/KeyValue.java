/*
 * Plain mutable holder pairing a string key with a string value and an int count that starts at 0.
 * Nothing here ties the count to the pair.
 */
package com.nordarex.ips.mobile.assistant.model;

public class KeyValue {
	private String key;
	private String value;
	private int count;

	public String getKey() {
		return key;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}
}
