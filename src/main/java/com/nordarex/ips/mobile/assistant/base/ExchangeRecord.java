/*
 * Data holder adding a timestamp, value, code and name to CodedItem.
 */
package com.nordarex.ips.mobile.assistant.base;

import com.nordarex.ips.mobile.assistant.model.CodedItem;

public class ExchangeRecord extends CodedItem {

	private long timestamp;
	private String value;
	private String code2;
	private String name;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setCode(String code) {
		// setCode stores into this class's own code2 field, so the value is read back through
		// getCode2.
		this.code2 = code;
	}

	public String getCode2() {
		return code2;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
