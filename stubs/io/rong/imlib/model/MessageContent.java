// Stands for RongCloud IM's MessageContent (io.rong.imlib.model): the body of a message held by the in-process
// IM stand-in (io.rong.imlib.RongIMClient). The extra string the SDK's message types carry is kept here once.
// A content parcels as a key to this process's registry, so any subclass passes through an Intent unchanged.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MessageContent implements Parcelable {
    private static final Map<Integer, MessageContent> PARCELED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    private UserInfo userInfo;
    private String extra;

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int key = NEXT.incrementAndGet();
        PARCELED.put(key, this);
        dest.writeInt(key);
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel in) { return PARCELED.get(in.readInt()); }

        @Override
        public MessageContent[] newArray(int size) { return new MessageContent[size]; }
    };
}
