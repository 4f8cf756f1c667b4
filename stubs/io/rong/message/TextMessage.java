// Stands for RongCloud IM's TextMessage (io.rong.message).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Has no setContent, unlike the SDK's TextMessage.
 */
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() { return content; }
}
