// Stands for RongCloud IM's LocationMessage (io.rong.message); callers read only its extra.
package io.rong.message;

public class LocationMessage extends io.rong.imlib.model.MessageContent {
}
