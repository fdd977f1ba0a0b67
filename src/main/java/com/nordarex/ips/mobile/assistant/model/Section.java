package com.nordarex.ips.mobile.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A district of a city (get_city_malls): code is district_id, title district_name, items its
 * malls.
 */
public class Section implements Serializable {
	private int code;// district_id
	private String title;// district_name
	private List<MallInfo> items = new ArrayList<MallInfo>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getId() {
		return code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return title;
	}

	/**
	 * Never null.
	 */
	public List<MallInfo> getItems() {
		return items;
	}

	public List<MallInfo> getMalls() {
		return items;
	}
}
