/*
 * Serializable color entry with an id, name and description, whose color is stored as hex digits
 * without a leading '#' and defaults to FF0000.
 */
package com.nordarex.ips.mobile.assistant.model;

import android.graphics.Color;

import java.io.Serializable;

public class ColorStyle implements Serializable {
	private int id;// colorId
	private String name;
	private String description;
	private String color = "FF0000";

	/**
	 * Checks the stored digits with Color.parseColor on every call. If parsing throws (null
	 * becomes "#null" and fails this way), the field itself is reset to FF0000, so one bad value
	 * is replaced for good and the returned string always parses.
	 */
	public String getColor() {
		try {
			Color.parseColor("#" + color);
		} catch (Exception e) {
			e.printStackTrace();
			color = "FF0000";
		}

		return "#" + color;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
