package com.nordarex.ips.mobile.assistant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one city-wide search (search_list): the shop hits (Record) and, when there are
 * none, the mall hits (Detail). Both lists are never null.
 */
public class DataCache {
	private List records = new ArrayList();
	private List details = new ArrayList();

	public List getItems() {
		return records;
	}

	public List getRecords() {
		return records;
	}

	public List getShopList() {
		return records;
	}

	public List getPending() {
		return details;
	}

	public List getDetails() {
		return details;
	}

	public List getMarketList() {
		return details;
	}

	public void clear() {
		records.clear();
		details.clear();
	}
}
