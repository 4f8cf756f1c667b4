// Stands for RongCloud IM's Message (io.rong.imlib.model). It parcels as its id and is found again in the
// in-process store of io.rong.imlib.RongIMClient.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.RongIMClient;

public class Message implements Parcelable {
    private int messageId;
    private String uId;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private long sentTime;
    private final ReadReceiptInfo readReceiptInfo = new ReadReceiptInfo();

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    /** Called by the store when the message is sent or received. */
    public void stored(int id, String senderUserId) {
        messageId = id;
        uId = java.util.UUID.randomUUID().toString();
        this.senderUserId = senderUserId;
        sentTime = System.currentTimeMillis();
    }

    public int getMessageId() { return messageId; }

    public String getUId() { return uId; }

    public String getTargetId() { return targetId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public MessageContent getContent() { return content; }

    public String getSenderUserId() { return senderUserId; }

    public long getSentTime() { return sentTime; }

    public ReadReceiptInfo getReadReceiptInfo() { return readReceiptInfo; }

    @Override
    public int describeContents() { return 0; }

    /**
     * Only the id is written, unlike the SDK's Message, which parcels all its fields. Unparcelling
     * looks the id up in this process's RongIMClient store, so a message that was never stored
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeInt(messageId); }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) { return RongIMClient.getInstance().getMessage(in.readInt()); }

        @Override
        public Message[] newArray(int size) { return new Message[size]; }
    };
}
