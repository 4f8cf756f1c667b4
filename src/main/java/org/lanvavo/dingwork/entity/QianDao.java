/*
 * Holds one check-in record read from a server JSON object. The constructor copies eight keys into
 * public fields of the same names through the inherited get helper, so callers read the fields
 * directly. The picture fields keep their '|'-joined form and lat and lng stay strings.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/** A check-in record; image_str and image_thumb_str hold '|'-separated pictures. */
public class QianDao extends JsonEntity {
	public String create_time;
	public String location;
	public String address;
	public String remark;
	public String image_str;
	public String image_thumb_str;
	public String lat;
	public String lng;

	public QianDao(JSONObject json) throws a_2 {
		create_time = get(json, "create_time");
		location = get(json, "location");
		address = get(json, "address");
		remark = get(json, "remark");
		image_str = get(json, "image_str");
		image_thumb_str = get(json, "image_thumb_str");
		lat = get(json, "lat");
		lng = get(json, "lng");
	}
}
