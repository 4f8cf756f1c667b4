/*
 * Holds one approval, either read from a server reply object or built field by field. The JSON
 * constructor reads each key through JsonEntity's helpers and passes the values, in order, to the
 * field constructor. It then sets local_create_time itself. id, is_delete, status, do_user_num and
 * is_filed are parsed as numbers, so a non-numeric value in any of them makes the whole object
 * fail with a_2. Absent or null keys give "" for text and 0 for numbers.
 */
package org.lanvavo.dingwork.entity;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * An approval as the approval store keeps it. approve_status: -1 not yet approved, 0 waiting,
 * 1 approved, 2 rejected, 3/5 withdrawn, 4 passed on. copy_from_uid is set on a copy sent to me.
 */
public class Approve extends JsonEntity {
	private int id;
	private String post_uid;
	/**
	 * approve_status is kept as text, so compare it with string codes such as "1", not with the
	 * int 1.
	 */
	private String approve_status;
	private String title;
	private String post_nickname;
	private String create_time;
	private String deal_time;
	private int is_delete;
	private int status;
	private String do_uid;
	private String do_nickname;
	private int do_user_num;
	private String content;
	private int is_filed;
	private String filed_time;
	private String copy_from_uid;
	private String copy_nickname;
	/**
	 * local_create_time is public and is not a parameter of the field constructor. An Approve
	 * built field by field keeps 0 here unless a caller assigns it.
	 */
	public long local_create_time;

	public Approve(JSONObject json) throws a_2 {
		// The argument order must match the field constructor's parameter list exactly. Most
		// parameters are Strings, so swapping two of them still compiles but stores the values in
		// the wrong fields.
		this(getInt(json, "id"), get(json, "post_uid"), get(json, "approve_status"), get(json, "title"),
				get(json, "post_nickname"), get(json, "create_time"), get(json, "deal_time"), getInt(json, "is_delete"),
				getInt(json, "status"), get(json, "do_uid"), get(json, "do_nickname"), getInt(json, "do_user_num"),
				get(json, "content"), getInt(json, "is_filed"), get(json, "filed_time"), get(json, "copy_from_uid"),
				get(json, "copy_nickname"));
		// This is set after delegation because the field constructor has no parameter for it. It
		// is parsed as a long, and a missing key gives 0.
		local_create_time = getLong(json, "local_create_time");
	}

	/**
	 * Every field except local_create_time is assigned here. This constructor parses nothing and
	 * cannot fail.
	 */
	public Approve(int id, String post_uid, String approve_status, String title, String post_nickname,
			String create_time, String deal_time, int is_delete, int status, String do_uid, String do_nickname,
			int do_user_num, String content, int is_filed, String filed_time, String copy_from_uid,
			String copy_nickname) {
		this.id = id;
		this.post_uid = post_uid;
		this.approve_status = approve_status;
		this.title = title;
		this.post_nickname = post_nickname;
		this.create_time = create_time;
		this.deal_time = deal_time;
		this.is_delete = is_delete;
		this.status = status;
		this.do_uid = do_uid;
		this.do_nickname = do_nickname;
		this.do_user_num = do_user_num;
		this.content = content;
		this.is_filed = is_filed;
		this.filed_time = filed_time;
		this.copy_from_uid = copy_from_uid;
		this.copy_nickname = copy_nickname;
	}

	public int getId() {
		return id;
	}

	public String getpost_uid() {
		return post_uid;
	}

	public String getapprove_status() {
		return approve_status;
	}

	public String gettitle() {
		return title;
	}

	public String getpost_nickname() {
		return post_nickname;
	}

	public String getcreate_time() {
		return create_time;
	}

	public String getdeal_time() {
		return deal_time;
	}

	public int getis_delete() {
		return is_delete;
	}

	public int getstatus() {
		return status;
	}

	public String getdo_uid() {
		return do_uid;
	}

	public String getdo_nickname() {
		return do_nickname;
	}

	public int getdo_user_num() {
		return do_user_num;
	}

	public String getcontent() {
		return content;
	}

	public int getis_filed() {
		return is_filed;
	}

	public String getfiled_time() {
		return filed_time;
	}

	public String getCopy_from_uid() {
		return copy_from_uid;
	}

	public String getCopy_nickname() {
		return copy_nickname;
	}
}
