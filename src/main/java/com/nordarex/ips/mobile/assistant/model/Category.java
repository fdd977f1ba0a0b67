package com.nordarex.ips.mobile.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A floor of a mall (get_mall_info floors[]): rank is the floor id. Which of name, summary and
 * icon holds the floor's name, description and map_url depends on the parser (see MallInfo and
 * MarketActivity). children hold the trigers (Track), products the public facilities (PlaceInfo),
 * tags the message points (GeoPoint2). The lists are never null.
 */
public class Category implements Serializable {
	private int rank;
	private String name;
	private String summary;
	private String icon;
	private List children = new ArrayList();
	private List products = new ArrayList();
	private List tags = new ArrayList();

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children == null ? new ArrayList() : children;
	}

	public List getProducts() {
		return products;
	}

	public List getTags() {
		return tags;
	}

	/**
	 * The message points are the tags: the map screen reads them back through getTags().
	 */
	public List getMessagePoints() {
		return tags;
	}
}
