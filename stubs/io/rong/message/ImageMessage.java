// Stands for RongCloud IM's ImageMessage (io.rong.message); callers read only its extra.
package io.rong.message;

public class ImageMessage extends io.rong.imlib.model.MessageContent {
}
