/*
 * Describes a person or team row read from JSON and carries it between Android components as a
 * Parcelable. The JSON constructor first delegates to the seven-argument constructor for the
 * identity fields, then reads the rest. Parcel writing and reading follow the same fixed field
 * order, which is what lets CREATOR rebuild an equal object.
 */
package org.lanvavo.dingwork.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * A person in member and contact lists. client_id is the uid; distance in metres; admin_flag
 * 1 admin, 2 creator; leader_flag 1 sub-department, 2 department, 4 company leader;
 * is_activated 0 while not registered; is_added 1 when already my contact; workgroup_id above 0
 * for a team row (isgroup likewise).
 */
public class SimpleUser extends JsonEntity implements Parcelable {
	/**
	 * Holds the uid; the getter keeps the JSON key's name.
	 */
	private String client_id;
	private String usercode;
	private String nickname;
	private String note_nickname;
	private String mobile;
	private String avatar;
	private String avatar_large;
	private String user_nickname;
	private String charindex;
	private String distance;
	private String city_name;
	private String company;
	private String job;
	private String is_workmate;
	private int leader_flag;
	private int admin_flag;
	private int is_activated;
	private int is_added;
	private int workgroup_id;
	private boolean isgroup;

	/**
	 * Delegating first sets is_activated to 1, but the later getInt call for is_activated
	 * overwrites it, so a JSON row takes whatever the server sends.
	 */
	public SimpleUser(JSONObject json) throws a_2 {
		this(get(json, "client_id"), get(json, "usercode"), get(json, "nickname"), get(json, "note_nickname"),
				get(json, "mobile"), get(json, "avatar"), get(json, "avatar_large"));
		user_nickname = get(json, "user_nickname");
		charindex = get(json, "charindex");
		distance = get(json, "distance");
		city_name = get(json, "city_name");
		company = get(json, "company");
		job = get(json, "job");
		is_workmate = get(json, "is_workmate");
		leader_flag = getInt(json, "leader_flag");
		admin_flag = getInt(json, "admin_flag");
		// This overrides the 1 set by the delegated constructor. An unregistered row therefore
		// ends up with 0 here, not 1.
		is_activated = getInt(json, "is_activated");
		is_added = getInt(json, "is_added");
		workgroup_id = getInt(json, "workgroup_id");
		// isgroup comes through getBoolean, and for Parcel transport it is later encoded as the
		// int 1 or 0.
		isgroup = getBoolean(json, "isgroup");
	}

	/** A registered user known by id and code (the signed-in user), so is_activated is 1. */
	public SimpleUser(String client_id, String usercode, String nickname, String note_nickname, String mobile,
			String avatar, String avatar_large) {
		this.client_id = client_id;
		this.usercode = usercode;
		this.nickname = nickname;
		this.note_nickname = note_nickname;
		this.mobile = mobile;
		this.avatar = avatar;
		this.avatar_large = avatar_large;
		this.is_activated = 1;
	}

	/**
	 * This constructor must read in exactly the order writeToParcel writes: fourteen strings, then
	 * five ints, then the isgroup int. Reordering either method shifts every later field.
	 */
	private SimpleUser(Parcel in) {
		client_id = in.readString();
		usercode = in.readString();
		nickname = in.readString();
		note_nickname = in.readString();
		mobile = in.readString();
		avatar = in.readString();
		avatar_large = in.readString();
		user_nickname = in.readString();
		charindex = in.readString();
		distance = in.readString();
		city_name = in.readString();
		company = in.readString();
		job = in.readString();
		is_workmate = in.readString();
		leader_flag = in.readInt();
		admin_flag = in.readInt();
		is_activated = in.readInt();
		is_added = in.readInt();
		workgroup_id = in.readInt();
		// Any int other than 1 becomes false, matching the 1/0 that writeToParcel writes.
		isgroup = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(client_id);
		out.writeString(usercode);
		out.writeString(nickname);
		out.writeString(note_nickname);
		out.writeString(mobile);
		out.writeString(avatar);
		out.writeString(avatar_large);
		out.writeString(user_nickname);
		out.writeString(charindex);
		out.writeString(distance);
		out.writeString(city_name);
		out.writeString(company);
		out.writeString(job);
		out.writeString(is_workmate);
		out.writeInt(leader_flag);
		out.writeInt(admin_flag);
		out.writeInt(is_activated);
		out.writeInt(is_added);
		out.writeInt(workgroup_id);
		out.writeInt(isgroup ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this factory to rebuild SimpleUser objects and arrays from a Parcel; it
	 * delegates to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<SimpleUser> CREATOR = new Parcelable.Creator<SimpleUser>() {
		@Override
		public SimpleUser createFromParcel(Parcel in) {
			return new SimpleUser(in);
		}

		@Override
		public SimpleUser[] newArray(int size) {
			return new SimpleUser[size];
		}
	};

	public String getClient_id() {
		return client_id;
	}

	public String getusercode() {
		return usercode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getnote_nickname() {
		return note_nickname;
	}

	public void setnote_nickname(String note_nickname) {
		this.note_nickname = note_nickname;
	}

	public String getmobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public String getuser_nickname() {
		return user_nickname;
	}

	public String getCharindex() {
		return charindex;
	}

	public void setCharindex(String charindex) {
		this.charindex = charindex;
	}

	public String getDistance() {
		return distance;
	}

	public String getcity_name() {
		return city_name;
	}

	public String getcompany() {
		return company;
	}

	public void setcompany(String company) {
		this.company = company;
	}

	public String getjob() {
		return job;
	}

	public void setjob(String job) {
		this.job = job;
	}

	public String getis_workmate() {
		return is_workmate;
	}

	public int getLeader_flag() {
		return leader_flag;
	}

	public void setLeader_flag(int leader_flag) {
		this.leader_flag = leader_flag;
	}

	public int getadmin_flag() {
		return admin_flag;
	}

	public void setadmin_flag(int admin_flag) {
		this.admin_flag = admin_flag;
	}

	public int getis_activated() {
		return is_activated;
	}

	public int getis_added() {
		return is_added;
	}

	public int getworkgroup_id() {
		return workgroup_id;
	}

	public boolean getisgroup() {
		return isgroup;
	}
}
