/*
 * Holds my task statistics parsed from a reply object, and passes them between Android components
 * as a Parcelable. The JSON constructor fills eighteen ints and one string. The Parcel constructor
 * and writeToParcel move them in the same order, with the ints first and comment_tpl last.
 */
package org.lanvavo.dingwork.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import xtom.frame.a.a_2;

/**
 * My task statistics: counts of finished, doing and overdue tasks, each split into published by
 * me / arranged for me with their warned and overdue parts; my rank and the share text template.
 */
public class PowerChart extends JsonEntity implements Parcelable {
	/**
	 * Every count is public and has no getter. Only the finished group has overdue parts for both
	 * the "my" and "been" sides; the doing and overdue groups split only into sum and warning
	 * counts.
	 */
	public int finish_nums, doing_nums, overdue_nums, finish_my_sum, finish_my_warning_sum,
			finish_my_overdue_sum, finish_been_sum, finish_been_warning_sum, finish_been_overdue_sum,
			doing_my_sum, doing_my_warning_sum, doing_been_sum, doing_been_warning_sum, overdue_my_sum,
			overdue_my_warning_sum, overdue_been_sum, overdue_been_warning_sum, ranking;
	/**
	 * comment_tpl is "" when the reply lacks the key.
	 */
	public String comment_tpl;

	public PowerChart(JSONObject json) throws a_2 {
		// A non-numeric count fails the whole chart with a_2. An absent count gives 0, so it
		// cannot be told apart from a real zero.
		finish_nums = getInt(json, "finish_nums");
		doing_nums = getInt(json, "doing_nums");
		overdue_nums = getInt(json, "overdue_nums");
		finish_my_sum = getInt(json, "finish_my_sum");
		finish_my_warning_sum = getInt(json, "finish_my_warning_sum");
		finish_my_overdue_sum = getInt(json, "finish_my_overdue_sum");
		finish_been_sum = getInt(json, "finish_been_sum");
		finish_been_warning_sum = getInt(json, "finish_been_warning_sum");
		finish_been_overdue_sum = getInt(json, "finish_been_overdue_sum");
		doing_my_sum = getInt(json, "doing_my_sum");
		doing_my_warning_sum = getInt(json, "doing_my_warning_sum");
		doing_been_sum = getInt(json, "doing_been_sum");
		doing_been_warning_sum = getInt(json, "doing_been_warning_sum");
		overdue_my_sum = getInt(json, "overdue_my_sum");
		overdue_my_warning_sum = getInt(json, "overdue_my_warning_sum");
		overdue_been_sum = getInt(json, "overdue_been_sum");
		overdue_been_warning_sum = getInt(json, "overdue_been_warning_sum");
		ranking = getInt(json, "ranking");
		comment_tpl = get(json, "comment_tpl");
	}

	/**
	 * This must mirror writeToParcel: eighteen ints, then comment_tpl. Moving one field on only
	 * one side shifts every later value into the wrong field.
	 */
	private PowerChart(Parcel in) {
		finish_nums = in.readInt();
		doing_nums = in.readInt();
		overdue_nums = in.readInt();
		finish_my_sum = in.readInt();
		finish_my_warning_sum = in.readInt();
		finish_my_overdue_sum = in.readInt();
		finish_been_sum = in.readInt();
		finish_been_warning_sum = in.readInt();
		finish_been_overdue_sum = in.readInt();
		doing_my_sum = in.readInt();
		doing_my_warning_sum = in.readInt();
		doing_been_sum = in.readInt();
		doing_been_warning_sum = in.readInt();
		overdue_my_sum = in.readInt();
		overdue_my_warning_sum = in.readInt();
		overdue_been_sum = in.readInt();
		overdue_been_warning_sum = in.readInt();
		ranking = in.readInt();
		comment_tpl = in.readString();
	}

	/**
	 * The flags argument is not used. This write order is the contract the Parcel constructor
	 * reads back.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(finish_nums);
		out.writeInt(doing_nums);
		out.writeInt(overdue_nums);
		out.writeInt(finish_my_sum);
		out.writeInt(finish_my_warning_sum);
		out.writeInt(finish_my_overdue_sum);
		out.writeInt(finish_been_sum);
		out.writeInt(finish_been_warning_sum);
		out.writeInt(finish_been_overdue_sum);
		out.writeInt(doing_my_sum);
		out.writeInt(doing_my_warning_sum);
		out.writeInt(doing_been_sum);
		out.writeInt(doing_been_warning_sum);
		out.writeInt(overdue_my_sum);
		out.writeInt(overdue_my_warning_sum);
		out.writeInt(overdue_been_sum);
		out.writeInt(overdue_been_warning_sum);
		out.writeInt(ranking);
		out.writeString(comment_tpl);
	}

	/**
	 * This returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild a PowerChart. newArray
	 * returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<PowerChart> CREATOR = new Parcelable.Creator<PowerChart>() {
		@Override
		public PowerChart createFromParcel(Parcel in) {
			return new PowerChart(in);
		}

		@Override
		public PowerChart[] newArray(int size) {
			return new PowerChart[size];
		}
	};
}
