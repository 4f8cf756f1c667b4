package org.lanvavo.dingwork.util;

/** A note's content is text with its attachments marked up: <img src…/>, <audio src…</audio>, <attach src…</attach>. */
public class NoteAttachmentUtils {
	private static final NoteAttachmentUtils INSTANCE = new NoteAttachmentUtils();
	private static final String[] TAGS = { "<img", "<audio", "<attach" };
	private static final String[] LABELS = { "[图片]", "[语音]", "[附件]" };

	public static NoteAttachmentUtils getInstance() {
		return INSTANCE;
	}

	/** The label of the note's first attachment ("[图片]", "[语音]" or "[附件]"), "" when it has none. */
	public String getContentFirstTypeString(String content) {
		int first = -1;
		for (int i = 0; i < TAGS.length; i++) {
			int at = content == null ? -1 : content.indexOf(TAGS[i]);
			if (at >= 0 && (first < 0 || at < content.indexOf(TAGS[first])))
				first = i;
		}
		return first < 0 ? "" : LABELS[first];
	}
}
