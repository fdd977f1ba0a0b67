package com.nordarex.ips.mobile.assistant.model;

/**
 * A banner of a mall (get_mall_info recommends[]): label is rec_image_url, min rec_type and max
 * rec_target.
 */
public class Range {
	private String label;// rec_image_url
	private int min;// rec_type
	private int max;// rec_target

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
