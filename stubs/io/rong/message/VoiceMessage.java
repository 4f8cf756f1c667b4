// Stands for RongCloud IM's VoiceMessage (io.rong.message); callers read only its extra.
package io.rong.message;

public class VoiceMessage extends io.rong.imlib.model.MessageContent {
}
