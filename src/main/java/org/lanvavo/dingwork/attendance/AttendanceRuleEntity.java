package org.lanvavo.dingwork.attendance;

import org.json.JSONObject;

/**
 * An attendance rule: title, content (its place; empty: any place), type (empty for a place rule),
 * whether I may delete it and whether it is unread; actionType is what a tap on its row asked for.
 */
public class AttendanceRuleEntity {
	private final String id, title, content, type;
	private final int canDel, isUnread;
	private String actionType;

	public AttendanceRuleEntity(JSONObject json) {
		id = json.optString("id");
		title = json.optString("title");
		content = json.optString("content");
		type = json.optString("type");
		canDel = json.optInt("can_del");
		isUnread = json.optInt("is_unread");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public int canBeDel() {
		return canDel;
	}

	public int getIsUnread() {
		return isUnread;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
