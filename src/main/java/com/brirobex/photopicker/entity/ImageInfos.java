package com.brirobex.photopicker.entity;

import java.io.Serializable;

/** A picture to show large: its full-size address and its thumbnail's. */
public class ImageInfos implements Serializable {
	public String bigImageUrl;
	public String thumbnailUrl;

	public ImageInfos(String bigImageUrl, String thumbnailUrl) {
		this.bigImageUrl = bigImageUrl;
		this.thumbnailUrl = thumbnailUrl;
	}
}
