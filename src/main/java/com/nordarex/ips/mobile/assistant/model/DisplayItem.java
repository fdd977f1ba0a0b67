package com.nordarex.ips.mobile.assistant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop row of get_mall_info, get_groom_list, search_list and collection_list: caption is
 * item_logo_url, text item_name, duration item_shop_id (-1 when null), level item_floor_id, url
 * item_content, visibilityFlags item_extras (badges 1-3), visible is_collected, imageUrl fid,
 * clickable item_is_discount, priority and name the mall's id and name (collection_list). The map
 * screen fills the same fields through setLogoUrl, setContent, setCollected, setShopId, setFloorId
 * and setExtras.
 */
public class DisplayItem {
	private String caption;
	private String text;
	private int duration;
	private int level;
	private String url;
	private List<Integer> visibilityFlags = new ArrayList<Integer>();
	private boolean visible;
	private String imageUrl;
	private boolean clickable;
	private int priority;
	private String name;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setLogoUrl(String logoUrl) {
		setCaption(logoUrl);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setShopId(int shopId) {
		setDuration(shopId);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFloorId(int floorId) {
		setLevel(floorId);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		setUrl(content);
	}

	/**
	 * Never null.
	 */
	public List<Integer> getVisibilityFlags() {
		return visibilityFlags;
	}

	public void setVisibilityFlags(List<Integer> visibilityFlags) {
		this.visibilityFlags = visibilityFlags == null ? new ArrayList<Integer>()
				: visibilityFlags;
	}

	public void setExtras(List<Integer> extras) {
		setVisibilityFlags(extras);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setCollected(boolean collected) {
		setVisible(collected);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
