package org.lanvavo.dingwork.rongIM.widget.provider;

import io.rong.imlib.model.MessageContent;

/**
 * A chat message that shares a page: its title, address and picture, plus ddsendinfo, the app's own
 * JSON about what is shared (e.g. {"infocategory":1,"infoid":"9001"} for an info-stream article).
 */
public class ShareMessageContent extends MessageContent {
	private String title;
	private String url;
	private String imageUrl;
	private String ddsendinfo;

	public static ShareMessageContent obtain(String title, String url, String imageUrl) {
		ShareMessageContent content = new ShareMessageContent();
		content.title = title;
		content.url = url;
		content.imageUrl = imageUrl;
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDdsendinfo() {
		return ddsendinfo;
	}

	public void setDdsendinfo(String ddsendinfo) {
		this.ddsendinfo = ddsendinfo;
	}
}
