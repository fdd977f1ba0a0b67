/*
 * Fluent setup of a single ShareHelper. Each setter writes straight into the same instance, and
 * build returns that instance, so a setter called after build still changes the helper already
 * returned.
 */
package com.nordarex.ips.mobile.assistant.share;

public class ShareBuilder {
	
	private ShareHelper share = new ShareHelper();
	
	public ShareHelper build() {
		return share;
	}
	
	public ShareBuilder setImagePath(String imagePath) {
		share.imagePath = imagePath;
		return this;
	}


	public ShareBuilder setShareType(int shareType) {
		share.shareType = shareType;
		return this;
	}

	public ShareBuilder setTitle(String title) {
		share.title = title;
		return this;
	}
	
	public ShareBuilder setTaskType(int taskType) {
		share.taskType = taskType;
		return this;
	}
	
	public ShareBuilder setText(String text) {
		share.text  = text;
		return this;
	}
}
