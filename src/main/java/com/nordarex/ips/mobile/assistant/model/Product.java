/*
 * Holds one discount row as a mutable bean that a parser fills and list views read, with no checks
 * in any setter.
 */
package com.nordarex.ips.mobile.assistant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A discount (get_discount_list items[]): id is the activity id, count mall_id, name mall_name,
 * description store_name, imageUrl logo, category desc, brand time, sortIndex store_id, link
 * title, tags type (1-3).
 */
public class Product {
	/**
	 * Written by setId but read only through getActivityId; this class has no getId.
	 */
	private int id;
	private int count;
	private String name;
	private String description;
	private String imageUrl;
	private String category;
	private String brand;
	private int sortIndex;
	private String link;
	/**
	 * There is no setter for this list, so it is filled by adding to the list that getTags
	 * returns. It is raw, so it accepts elements of any type.
	 */
	private List tags = new ArrayList();

	public int getActivityId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Never null.
	 */
	public List getTags() {
		// Returns the live list, so changes made through it change this Product.
		return tags;
	}
}
