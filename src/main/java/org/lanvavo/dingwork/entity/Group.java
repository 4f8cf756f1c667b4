/*
 * Holds a team, company or department read from a reply object, and passes it between Android
 * components as a Parcelable. The JSON constructor reads every field except pinyin. The Parcel
 * constructor and writeToParcel move all twenty fields, sixteen strings and then four ints, with
 * pinyin included, so a sort key set by a list survives a parcel round trip. Only pinyin and
 * group_type can be changed after construction.
 */
package org.lanvavo.dingwork.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A team, company or department. group_type 0 team, 1 department, 2 company; is_added 1 once I
 * joined. pinyin is not sent: lists set it to sort.
 */
public class Group extends JsonEntity implements Parcelable {
	private String group_id;
	private String nickname;
	private String short_name;
	private String group_usercode;
	private String company_id;
	private String parent_id;
	private String charindex;
	private String add_workmate_uids;
	private String phone_usernames;
	private String easemob_groupid;
	private String group_avatar;
	private String group_avatar_large;
	private String lng;
	private String lat;
	private String location;
	/**
	 * pinyin stays null, not "", after the JSON constructor, because that constructor never reads
	 * it. It holds a value only once setPinyin is called.
	 */
	private String pinyin;
	private int group_type;
	private int member_status;
	private int order_num;
	private int is_added;

	public Group(JSONObject json) throws a_2 {
		group_id = get(json, "group_id");
		nickname = get(json, "nickname");
		short_name = get(json, "short_name");
		group_usercode = get(json, "group_usercode");
		company_id = get(json, "company_id");
		parent_id = get(json, "parent_id");
		charindex = get(json, "charindex");
		add_workmate_uids = get(json, "add_workmate_uids");
		phone_usernames = get(json, "phone_usernames");
		easemob_groupid = get(json, "easemob_groupid");
		group_avatar = get(json, "group_avatar");
		group_avatar_large = get(json, "group_avatar_large");
		// lng and lat are kept as text and are never parsed here, so a malformed coordinate does
		// not fail the object.
		lng = get(json, "lng");
		lat = get(json, "lat");
		location = get(json, "location");
		// These four ints are parsed. A non-numeric value fails the whole group with a_2. An
		// absent group_type reads as 0, which is the same value as a team.
		group_type = getInt(json, "group_type");
		member_status = getInt(json, "member_status");
		order_num = getInt(json, "order_num");
		is_added = getInt(json, "is_added");
	}

	/**
	 * This must read in exactly the order writeToParcel writes: sixteen strings, then four ints.
	 * Adding, removing or reordering a field on only one side shifts every later value into the
	 * wrong field.
	 */
	private Group(Parcel in) {
		group_id = in.readString();
		nickname = in.readString();
		short_name = in.readString();
		group_usercode = in.readString();
		company_id = in.readString();
		parent_id = in.readString();
		charindex = in.readString();
		add_workmate_uids = in.readString();
		phone_usernames = in.readString();
		easemob_groupid = in.readString();
		group_avatar = in.readString();
		group_avatar_large = in.readString();
		lng = in.readString();
		lat = in.readString();
		location = in.readString();
		pinyin = in.readString();
		group_type = in.readInt();
		member_status = in.readInt();
		order_num = in.readInt();
		is_added = in.readInt();
	}

	/**
	 * The flags argument is not used. The write order here is the contract that the Parcel
	 * constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(group_id);
		out.writeString(nickname);
		out.writeString(short_name);
		out.writeString(group_usercode);
		out.writeString(company_id);
		out.writeString(parent_id);
		out.writeString(charindex);
		out.writeString(add_workmate_uids);
		out.writeString(phone_usernames);
		out.writeString(easemob_groupid);
		out.writeString(group_avatar);
		out.writeString(group_avatar_large);
		out.writeString(lng);
		out.writeString(lat);
		out.writeString(location);
		out.writeString(pinyin);
		out.writeInt(group_type);
		out.writeInt(member_status);
		out.writeInt(order_num);
		out.writeInt(is_added);
	}

	/**
	 * This returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild a Group. newArray returns
	 * an array whose slots are all null.
	 */
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel in) {
			return new Group(in);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};

	public String getGroup_id() {
		return group_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getGroup_usercode() {
		return group_usercode;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getCharindex() {
		return charindex;
	}

	public String getadd_workmate_uids() {
		return add_workmate_uids;
	}

	public String getphone_usernames() {
		return phone_usernames;
	}

	public String geteasemob_groupid() {
		return easemob_groupid;
	}

	public String getgroup_avatar() {
		return group_avatar;
	}

	public String getgroup_avatar_large() {
		return group_avatar_large;
	}

	public String getlng() {
		return lng;
	}

	public String getlat() {
		return lat;
	}

	public String getlocation() {
		return location;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getGroup_type() {
		return group_type;
	}

	/**
	 * group_type is the only int field with a setter, so a caller can reclassify a group after it
	 * is read.
	 */
	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}

	public int getMember_status() {
		return member_status;
	}

	public int getOrder_num() {
		return order_num;
	}

	public int getis_added() {
		return is_added;
	}
}
