/*
 * Represents one work-list item, built from JSON, from an announcement, or empty for the caller to
 * fill through its public fields. It travels between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor use the same order of five ints, two longs and
 * twenty-three strings, which CREATOR relies on to rebuild the item.
 */
package org.lanvavo.dingwork.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * One item of the work lists (task, note, approval, report, OKR, vote, announcement, attendance...),
 * told apart by category. A negative id marks an item still being sent (sendsuccess "sending" or
 * "fail"), found again by local_create_time; toptime above 0 pins it.
 */
public class WorkList extends JsonEntity implements Parcelable {
	/**
	 * These are read through getInt, so a missing value comes from the inherited helper's int
	 * default rather than a string.
	 */
	public int id, multi_task_id, multi_do_user_num, multi_finish_num, attachment_type;
	/**
	 * Both are read through getLong. local_create_time lets an item still being sent be found
	 * again; toptime is also exposed through gettoptime.
	 */
	public long local_create_time, toptime;
	public String category, content, second_line, attachment_url, post_uid, post_nickname, do_uid,
			do_nickname, task_status, period_summary_name, period_summary_val, period_schedule_val,
			deal_time, create_time, start_time, end_time, repeat_name, repeat_end_time, remind_time,
			sendsuccess, is_ignore, is_delete, workgroup_id;

	/**
	 * Leaves every field at its Java default (0, 0L, null) for a caller to fill through the public
	 * fields.
	 */
	public WorkList() {
	}

	/** An announcement as a work item (category "9") addressed to uid. */
	public WorkList(GongGao gonggao, String uid) {
		// The announcement's id is copied unchanged, so a negative id for an unsent announcement
		// keeps meaning "still being sent" in the work list.
		id = gonggao.id;
		// Category "9" marks the item as an announcement; the announcement's title becomes the
		// content line.
		category = "9";
		content = gonggao.gettitle();
		post_uid = gonggao.getcreate_uid();
		post_nickname = gonggao.getcreate_nickname();
		do_uid = uid;
		create_time = gonggao.getcreate_time();
		deal_time = gonggao.getDeal_time();
		workgroup_id = gonggao.getworkgroup_id();
		sendsuccess = gonggao.getSendstatus();
		// Copying local_create_time, together with sendsuccess from the send status, lets a
		// pending announcement be matched to its local entry.
		local_create_time = gonggao.local_create_time;
	}

	/**
	 * Reads every field from the JSON keys of the same names. Ints and longs go through getInt and
	 * getLong, and the rest, workgroup_id included, stay strings.
	 */
	public WorkList(JSONObject json) throws a_2 {
		id = getInt(json, "id");
		multi_task_id = getInt(json, "multi_task_id");
		multi_do_user_num = getInt(json, "multi_do_user_num");
		multi_finish_num = getInt(json, "multi_finish_num");
		attachment_type = getInt(json, "attachment_type");
		local_create_time = getLong(json, "local_create_time");
		toptime = getLong(json, "toptime");
		category = get(json, "category");
		content = get(json, "content");
		second_line = get(json, "second_line");
		attachment_url = get(json, "attachment_url");
		post_uid = get(json, "post_uid");
		post_nickname = get(json, "post_nickname");
		do_uid = get(json, "do_uid");
		do_nickname = get(json, "do_nickname");
		task_status = get(json, "task_status");
		period_summary_name = get(json, "period_summary_name");
		period_summary_val = get(json, "period_summary_val");
		period_schedule_val = get(json, "period_schedule_val");
		deal_time = get(json, "deal_time");
		create_time = get(json, "create_time");
		start_time = get(json, "start_time");
		end_time = get(json, "end_time");
		repeat_name = get(json, "repeat_name");
		repeat_end_time = get(json, "repeat_end_time");
		remind_time = get(json, "remind_time");
		sendsuccess = get(json, "sendsuccess");
		is_ignore = get(json, "is_ignore");
		is_delete = get(json, "is_delete");
		workgroup_id = get(json, "workgroup_id");
	}

	/**
	 * The read order must match writeToParcel exactly: five ints, two longs, then twenty-three
	 * strings. Any change in one method must be made in the other.
	 */
	private WorkList(Parcel in) {
		id = in.readInt();
		multi_task_id = in.readInt();
		multi_do_user_num = in.readInt();
		multi_finish_num = in.readInt();
		attachment_type = in.readInt();
		local_create_time = in.readLong();
		toptime = in.readLong();
		category = in.readString();
		content = in.readString();
		second_line = in.readString();
		attachment_url = in.readString();
		post_uid = in.readString();
		post_nickname = in.readString();
		do_uid = in.readString();
		do_nickname = in.readString();
		task_status = in.readString();
		period_summary_name = in.readString();
		period_summary_val = in.readString();
		period_schedule_val = in.readString();
		deal_time = in.readString();
		create_time = in.readString();
		start_time = in.readString();
		end_time = in.readString();
		repeat_name = in.readString();
		repeat_end_time = in.readString();
		remind_time = in.readString();
		sendsuccess = in.readString();
		is_ignore = in.readString();
		is_delete = in.readString();
		workgroup_id = in.readString();
	}

	/**
	 * Writes the fields in the order the private Parcel constructor reads them. Adding a field
	 * means adding it at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(multi_task_id);
		out.writeInt(multi_do_user_num);
		out.writeInt(multi_finish_num);
		out.writeInt(attachment_type);
		out.writeLong(local_create_time);
		out.writeLong(toptime);
		out.writeString(category);
		out.writeString(content);
		out.writeString(second_line);
		out.writeString(attachment_url);
		out.writeString(post_uid);
		out.writeString(post_nickname);
		out.writeString(do_uid);
		out.writeString(do_nickname);
		out.writeString(task_status);
		out.writeString(period_summary_name);
		out.writeString(period_summary_val);
		out.writeString(period_schedule_val);
		out.writeString(deal_time);
		out.writeString(create_time);
		out.writeString(start_time);
		out.writeString(end_time);
		out.writeString(repeat_name);
		out.writeString(repeat_end_time);
		out.writeString(remind_time);
		out.writeString(sendsuccess);
		out.writeString(is_ignore);
		out.writeString(is_delete);
		out.writeString(workgroup_id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this factory to rebuild WorkList objects and arrays from a Parcel; it delegates
	 * to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<WorkList> CREATOR = new Parcelable.Creator<WorkList>() {
		@Override
		public WorkList createFromParcel(Parcel in) {
			return new WorkList(in);
		}

		@Override
		public WorkList[] newArray(int size) {
			return new WorkList[size];
		}
	};

	/**
	 * The only getter; all other fields are public and read directly.
	 */
	public long gettoptime() {
		return toptime;
	}
}
