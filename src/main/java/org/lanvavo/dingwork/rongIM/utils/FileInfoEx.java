package org.lanvavo.dingwork.rongIM.utils;

/**
 * A file of a chat. A file on this phone has a filePath; a sent one has a webPath on the file
 * store, the sender's or receiver's nickname and userId, its upload_time, and sendtype 1 when it
 * came from them.
 */
public class FileInfoEx {
	private String fileName;
	private long fileSize;
	private String filePath;
	private String webPath;
	private String nickname;
	private String userId;
	private String upload_time;
	private int sendtype;
	private boolean checked;

	public FileInfoEx(String fileName, long fileSize, String filePath, String webPath, String nickname,
			String userId, String upload_time, int sendtype) {
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.filePath = filePath;
		this.webPath = webPath;
		this.nickname = nickname;
		this.userId = userId;
		this.upload_time = upload_time;
		this.sendtype = sendtype;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getWebPath() {
		return webPath;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserId() {
		return userId;
	}

	public String getUpload_time() {
		return upload_time;
	}

	public int getSendtype() {
		return sendtype;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
