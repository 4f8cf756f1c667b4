package org.lanvavo.dingwork.rongIM.widget.provider;

import io.rong.imlib.model.MessageContent;

/**
 * A must-arrive ("必达") chat message: the text shown for it (e.g. "[必达]") and its JSON
 * (arrive_id, arrive_message, and the original message and receivers).
 */
public class ArriveMessageContentEx extends MessageContent {
	private String content;
	private String arriveInfo;

	public static ArriveMessageContentEx obtain(String content, String arriveInfo) {
		ArriveMessageContentEx message = new ArriveMessageContentEx();
		message.content = content;
		message.arriveInfo = arriveInfo;
		return message;
	}

	public String getContent() {
		return content;
	}

	public String getArriveInfo() {
		return arriveInfo;
	}
}
