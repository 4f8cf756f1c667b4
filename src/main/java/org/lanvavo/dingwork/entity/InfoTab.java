/*
 * Holds a news channel's title and the channel id the news service knows. It is passed between
 * Android components as a Parcelable, writing and then reading the two strings in the same order.
 */
package org.lanvavo.dingwork.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A channel of the news stream: its title and the channel id the news service knows. */
public class InfoTab implements Parcelable {
	private String name;
	private String channelid;

	public InfoTab(String name, String channelid) {
		this.name = name;
		this.channelid = channelid;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// name is written before channelid, and CREATOR reads them back in that order.
		out.writeString(name);
		out.writeString(channelid);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<InfoTab> CREATOR = new Parcelable.Creator<InfoTab>() {
		@Override
		public InfoTab createFromParcel(Parcel in) {
			// Java evaluates arguments from left to right, so the first readString supplies name
			// and the second supplies channelid. Swapping the write order would swap the two
			// fields.
			return new InfoTab(in.readString(), in.readString());
		}

		@Override
		public InfoTab[] newArray(int size) {
			return new InfoTab[size];
		}
	};

	public String getName() {
		return name;
	}

	public String getChannelid() {
		return channelid;
	}
}
