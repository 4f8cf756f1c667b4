/*
 * Holds one team announcement, read from a reply object or built directly from its fifteen values.
 * The JSON constructor reads every key and hands them, in order, to the field constructor, which
 * is the only place fields are assigned. id, is_filed and local_create_time are parsed as numbers;
 * the rest stay text. A non-numeric value in one of those three fails the whole object with a_2.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A team announcement. is_read "0" while unread, is_image "1" when it carries pictures,
 * is_filed 1 once filed; sendstatus and local_create_time belong to one still being sent.
 */
public class GongGao extends JsonEntity {
	/**
	 * id and is_filed are public, so they can be changed in place. is_filed has no getter and is
	 * read through the field itself.
	 */
	public int id;
	private String workgroup_id;
	private String create_uid;
	private String title;
	private String content;
	private String create_nickname;
	private String create_time;
	/**
	 * is_read, read_num and is_image are kept as text. Compare them with "0" or "1" as strings; an
	 * absent key gives "", which matches neither.
	 */
	private String is_read;
	private String read_num;
	private String deal_time;
	public int is_filed;
	private String filed_time;
	private String is_image;
	private String sendstatus;
	/**
	 * This is a long, unlike the int id. It is 0 when the reply lacks the key.
	 */
	public long local_create_time;

	public GongGao(JSONObject json) throws a_2 {
		// The argument order must match the field constructor's parameter list. Most values are
		// Strings, so a swap still compiles but puts values in the wrong fields.
		this(getInt(json, "id"), get(json, "workgroup_id"), get(json, "create_uid"), get(json, "title"),
				get(json, "content"), get(json, "create_nickname"), get(json, "create_time"), get(json, "is_read"),
				get(json, "read_num"), get(json, "deal_time"), getInt(json, "is_filed"), get(json, "filed_time"),
				get(json, "is_image"), get(json, "sendstatus"), getLong(json, "local_create_time"));
	}

	/**
	 * This constructor parses nothing and cannot fail. Callers that build an announcement locally
	 * pass sendstatus and local_create_time here.
	 */
	public GongGao(int id, String workgroup_id, String create_uid, String title, String content,
			String create_nickname, String create_time, String is_read, String read_num, String deal_time,
			int is_filed, String filed_time, String is_image, String sendstatus, long local_create_time) {
		this.id = id;
		this.workgroup_id = workgroup_id;
		this.create_uid = create_uid;
		this.title = title;
		this.content = content;
		this.create_nickname = create_nickname;
		this.create_time = create_time;
		this.is_read = is_read;
		this.read_num = read_num;
		this.deal_time = deal_time;
		this.is_filed = is_filed;
		this.filed_time = filed_time;
		this.is_image = is_image;
		this.sendstatus = sendstatus;
		this.local_create_time = local_create_time;
	}

	public int getid() {
		return id;
	}

	public String getworkgroup_id() {
		return workgroup_id;
	}

	public String getcreate_uid() {
		return create_uid;
	}

	public String gettitle() {
		return title;
	}

	public String getcontent() {
		return content;
	}

	public String getcreate_nickname() {
		return create_nickname;
	}

	public String getcreate_time() {
		return create_time;
	}

	public String getis_read() {
		return is_read;
	}

	public String getread_num() {
		return read_num;
	}

	public String getDeal_time() {
		return deal_time;
	}

	public String getFiled_time() {
		return filed_time;
	}

	public String getis_image() {
		return is_image;
	}

	public String getSendstatus() {
		return sendstatus;
	}

	public long getLocal_create_time() {
		return local_create_time;
	}
}
