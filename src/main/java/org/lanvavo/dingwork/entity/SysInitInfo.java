/*
 * Holds the settings the server sends at start-up, read once from a JSON object in the
 * constructor. Most values are copied as strings through the inherited get helper, and the page
 * size is read as an int. The info_channels array is turned into a list of InfoTab name and
 * channel-id pairs. Everything is exposed only through getters, so the object is filled once and
 * then read.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import xtom.frame.a.a_2;

/** The system settings sent at start: addresses, page size, the latest version and its update. */
public class SysInitInfo extends JsonEntity {
	private String sys_last_version;
	private String sys_must_update;
	private String update_log;
	private String package_filesize;
	private String android_update_url;
	private int sys_pagesize;
	private String sys_service_phone;
	private String sys_web_root;
	private String sys_bbs_url;
	private String sys_share_content;
	private String sys_website_url;
	/**
	 * This list is final and filled only in the constructor. Its getter returns this same list, so
	 * a caller that changes the returned list changes this object's channels.
	 */
	private final ArrayList<InfoTab> info_channels = new ArrayList<InfoTab>();

	public SysInitInfo(JSONObject json) throws a_2 {
		sys_last_version = get(json, "sys_last_version");
		sys_must_update = get(json, "sys_must_update");
		update_log = get(json, "update_log");
		package_filesize = get(json, "package_filesize");
		android_update_url = get(json, "android_update_url");
		// The page size is the only numeric setting; it is read through getInt so callers can use
		// it directly as a count.
		sys_pagesize = getInt(json, "sys_pagesize");
		sys_service_phone = get(json, "sys_service_phone");
		sys_web_root = get(json, "sys_web_root");
		sys_bbs_url = get(json, "sys_bbs_url");
		sys_share_content = get(json, "sys_share_content");
		sys_website_url = get(json, "sys_website_url");
		// optJSONArray returns null when the key is missing or is not an array. The loop condition
		// checks for null, so in that case info_channels simply stays empty.
		JSONArray channels = json.optJSONArray("info_channels");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			JSONObject channel = channels.optJSONObject(i);
			// optString returns an empty string for a missing key, so a channel without a name or
			// channelid still adds an InfoTab with an empty string in that spot.
			info_channels.add(new InfoTab(channel.optString("name"), channel.optString("channelid")));
		}
	}

	/** The news channels, the info tab's pages. */
	public ArrayList<InfoTab> getInfo_channels() {
		return info_channels;
	}

	public String getSys_last_version() {
		return sys_last_version;
	}

	public String getSys_must_update() {
		return sys_must_update;
	}

	public String getupdate_log() {
		return update_log;
	}

	public String getpackage_filesize() {
		return package_filesize;
	}

	public String getandroid_update_url() {
		return android_update_url;
	}

	public int getSys_pagesize() {
		return sys_pagesize;
	}

	public String getSys_service_phone() {
		return sys_service_phone;
	}

	public String getSys_web_root() {
		return sys_web_root;
	}

	public String getsys_bbs_url() {
		return sys_bbs_url;
	}

	public String getsys_share_content() {
		return sys_share_content;
	}

	public String getsys_website_url() {
		return sys_website_url;
	}
}
