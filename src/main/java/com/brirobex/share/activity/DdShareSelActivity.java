/*
 * Replaces fill with a request for the user's teams. Each team in the reply is added as a group
 * chat and triggers a request for its members, and each member reply adds private chats. Every
 * reply ends in refresh, so the list grows as replies arrive.
 */
package com.brirobex.share.activity;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.db.RecentDbClient;
import org.lanvavo.dingwork.entity.Group;
import org.lanvavo.dingwork.entity.SimpleUser;

import xtom.frame.c.b;

/** Share into a chat picked from my teams (get_workgroup_list) and their members; otherwise as the recent screen. */
public class DdShareSelActivity extends DdShareRecentActivity {
	@Override
	protected void fill() {
		// The more link would open this same screen, so it is hidden.
		moreView.setVisibility(View.GONE);
		send(1, "get_workgroup_list", new HashMap<String, String>());
	}

	private void send(int id, String action, HashMap<String, String> params) {
		// Every request carries the signed-in user's token.
		params.put("token", getToken());
		getDataFromServer(new b(id, addSysWebService("system_service.php?action=" + action), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new MResult<Object>(json) {
					@Override
					public Object parse(JSONObject item) throws xtom.frame.a.a_2 {
						return getId() == 1 ? new Group(item) : new SimpleUser(item);
					}
				};
			}
		});
	}

	@Override
	public void callBackForServerSucess(b request, BaseResult result) {
		for (Object o : ((MResult<?>) result).getObjects()) {
			if (o instanceof Group) {
				Group g = (Group) o;
				targets.add(new RecentDbClient.Recent("GROUP", g.getGroup_id(), g.getNickname(), g.getgroup_avatar()));
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("workgroup_id", g.getGroup_id());
				send(2, "get_workgroup_member_list", params);
			} else {
				SimpleUser u = (SimpleUser) o;
				// Skips the user themself and anyone already listed as a private chat, so a person
				// in two teams appears once.
				if (!uid().equals(u.getClient_id()) && !listed(u.getClient_id()))
					targets.add(new RecentDbClient.Recent("PRIVATE", u.getClient_id(), u.getNickname(), u.getAvatar()));
			}
		}
		refresh();
	}

	private boolean listed(String id) {
		for (RecentDbClient.Recent r : targets)
			if ("PRIVATE".equals(r.type) && r.targetId.equals(id))
				return true;
		return false;
	}
}
