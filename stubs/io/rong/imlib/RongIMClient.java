// Stands for RongCloud IM's RongIMClient (io.rong.imlib). With no IM cloud here, conversations and messages are
// held in this process, for each user apart (as the IM server keeps them per user's token): sending stores the
// message for the sender and delivers it as the IM server does (a private one to its target, a group one to the
// group's other members, whom the IM server's host names), reading returns what was stored, incoming messages
// count as unread until cleared.
package io.rong.imlib;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import xtom.frame.c.b;
import xtom.frame.c.c;
import xtom.frame.c.c_2;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private final List<Message> messages = new ArrayList<>();
    /** The connected user each message (by id) was stored for. */
    private final List<String> owners = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private UserInfo currentUser;
    private Context context;

    public enum ErrorCode {
        UNKNOWN(-1, "unknown");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() { return value; }

        public String getMessage() { return message; }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** As the SDK's init: the app's context, by which the IM server's host is looked up in the app's server setting. */
    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUser = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUser;
    }

    private String owner() {
        return currentUser == null ? "" : currentUser.getUserId();
    }

    /** The key of the user owner's conversation with targetId. */
    private static String key(String owner, Conversation.ConversationType type, String targetId) {
        return owner + "/" + type + "/" + targetId;
    }

    /** Stores m for the user owner as sent by senderId; an incoming one counts as unread. */
    private synchronized Message store(Message m, String senderId, String owner, boolean incoming) {
        m.stored(messages.size() + 1, senderId);
        messages.add(m);
        owners.add(owner);
        String key = key(owner, m.getConversationType(), m.getTargetId());
        Conversation c = conversations.remove(key);
        if (c == null) c = new Conversation(m.getConversationType(), m.getTargetId());
        conversations.put(key, c); // most recent last
        c.setLatest(m, incoming);
        return m;
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (callback != null) callback.onAttached(message);
        store(message, currentUser == null ? null : currentUser.getUserId(), owner(), false);
        deliver(message);
        if (callback != null) callback.onSuccess(message);
    }

    /**
     * As the IM server does: a private message lands, unread, in its target's conversation with the sender; a group
     * message in the group's conversation of each other member, whom the IM server's host names.
     */
    private void deliver(final Message sent) {
        final String sender = sent.getSenderUserId();
        if (sent.getConversationType() == Conversation.ConversationType.PRIVATE) {
            store(Message.obtain(sender, sent.getConversationType(), sent.getContent()), sender, sent.getTargetId(), true);
        } else if (sent.getConversationType() == Conversation.ConversationType.GROUP && context != null) {
            c runner = new c(context, 1);
            runner.a(new c_2() {
                public void onPreExecute(c r, b request) { }

                public void onExecuteSuccess(c r, b request, Object result) {
                    JSONArray users = (JSONArray) result;
                    for (int i = 0; i < users.length(); i++) {
                        String member = users.optJSONObject(i).optString("id");
                        if (!member.equals(sender))
                            store(Message.obtain(sent.getTargetId(), sent.getConversationType(), sent.getContent()), sender, member, true);
                    }
                }

                public void onExecuteFailed(c r, b request, int failedType) { }

                public void onPostExecute(c r, b request) { }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("groupId", sent.getTargetId());
            runner.a(new b(0, "http://api.cn.ronghub.com/group/user/query.json", params) {
                public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                    JSONArray users = json.optInt("code") == 200 ? json.optJSONArray("users") : null;
                    if (users == null) throw new xtom.frame.a.a_2(json.toString());
                    return users;
                }
            });
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /** A message from another user arriving in the conversation. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      MessageContent content, ResultCallback<Message> callback) {
        Message m = store(Message.obtain(targetId, type, content), senderUserId, owner(), true);
        if (callback != null) callback.onSuccess(m);
    }

    /** Up to count messages of the conversation, newest first. */
    public synchronized void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                               ResultCallback<List<Message>> callback) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
            Message m = messages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId) && owners.get(i).equals(owner())) out.add(m);
        }
        callback.onSuccess(out);
    }

    public synchronized Message getMessage(int messageId) {
        return messageId > 0 && messageId <= messages.size() ? messages.get(messageId - 1) : null;
    }

    /** All the connected user's conversations, the most recently active first. */
    public synchronized void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> out = new ArrayList<>();
        for (Map.Entry<String, Conversation> c : conversations.entrySet()) {
            if (c.getKey().startsWith(owner() + "/")) out.add(0, c.getValue());
        }
        callback.onSuccess(out);
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                      ResultCallback<Boolean> callback) {
        Conversation c = conversations.get(key(owner(), type, targetId));
        if (c != null) c.setUnreadMessageCount(0);
        if (callback != null) callback.onSuccess(c != null);
    }

    /** There is no server-side history here, so nothing is kept remotely to delete. */
    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages,
                                     OperationCallback callback) {
        if (callback != null) callback.onSuccess();
    }
}
