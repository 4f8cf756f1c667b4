// Stands for RongCloud IM's Conversation (io.rong.imlib.model): one chat held by the in-process IM stand-in,
// with its latest message and unread count.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP, SYSTEM }

    private final ConversationType conversationType;
    private final String targetId;
    private Message latest;
    private int unreadMessageCount;

    public Conversation(ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    /** Makes m the latest message; an incoming one also counts as unread. */
    public void setLatest(Message m, boolean incoming) {
        latest = m;
        if (incoming) unreadMessageCount++;
    }

    public void setUnreadMessageCount(int count) { unreadMessageCount = count; }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public MessageContent getLatestMessage() { return latest == null ? null : latest.getContent(); }

    public String getSenderUserId() { return latest == null ? null : latest.getSenderUserId(); }

    public long getSentTime() { return latest == null ? 0 : latest.getSentTime(); }

    public int getUnreadMessageCount() { return unreadMessageCount; }
}
