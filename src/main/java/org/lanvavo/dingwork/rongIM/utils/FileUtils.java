package org.lanvavo.dingwork.rongIM.utils;

import org.lanvavo.dingnews.R;

/** What the chats need to know of a file by its name. */
public class FileUtils {
	/** The icon of the file's type, by its extension: picture, audio, video, document, or any file. */
	public static int fileTypeImageId(String name) {
		String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.matches("jpe?g|png|gif|bmp|webp"))
			return R.drawable.rc_file_icon_picture;
		if (ext.matches("mp3|amr|aac|wav|m4a|ogg"))
			return R.drawable.rc_file_icon_audio;
		if (ext.matches("mp4|3gp|avi|mkv|mov|rmvb"))
			return R.drawable.rc_file_icon_video;
		if (ext.matches("txt|docx?|xlsx?|pptx?|pdf|wps"))
			return R.drawable.rc_file_icon_doc;
		return R.drawable.rc_file_icon_file;
	}
}
