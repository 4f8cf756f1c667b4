/*
 * Loads the rules with request 1 and deletes one with request 2. The deleted rule's id goes into
 * the request and comes back in getDescription(). Taps arrive as AttendanceRuleEntity events on
 * EventBus. The places map keeps each rule's locations in the JSON form
 * AttendancePreviewLocationActivity parses.
 */
package org.lanvavo.dingwork.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * The attendance rules to choose from (settings/rule/list), shown by AttendanceRuleAdapter. A tap
 * on a place rule shows its places, on a typed rule opens the attendance settings with it; the
 * delete icon deletes my own rule (settings/rule/delete).
 */
public class AttendanceTypeChooseActivity extends BaseActivity {
	private final ArrayList<AttendanceRuleEntity> rules = new ArrayList<AttendanceRuleEntity>();
	/**
	 * Rule id to {"locations":[...]}. A rule with no locations array is stored as "{}", because
	 * JSONObject.put with null removes the key, and the preview then shows an empty list.
	 */
	private final HashMap<String, String> places = new HashMap<String, String>();
	private AttendanceRuleAdapter adapter;
	private RecyclerView list;
	private TextView emptyview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.attendance_type_choose_activity);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// adapter is already set by then, because setListener runs inside super.onCreate.
		request(1, "settings/rule/list", null);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void request(int id, String path, AttendanceRuleEntity rule) {
		HashMap<String, String> params = setSignCommonData(new HashMap<String, String>(), path);
		params.put("user_id", getUser_2().getId());
		if (rule != null) {
			params.put("id", rule.getId());
		}
		// The rule id also rides along as the request's description, so the delete reply knows
		// which row to drop.
		getDataFromServer(new b(id, addWebSignService(path), params, rule == null ? null : rule.getId()) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new BaseResult(json);
			}
		});
	}

	@Subscribe
	public void onRuleAction(AttendanceRuleEntity rule) {
		if ("delete".equals(rule.getActionType())) {
			request(2, "settings/rule/delete", rule);
		} else if (isNull(rule.getType())) {
			Intent intent = new Intent(this, AttendancePreviewLocationActivity.class);
			intent.putExtra("locationinfos", places.get(rule.getId()));
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, AttendanceManagementActivity.class);
			intent.putExtra("has_bottom_line", false);
			intent.putExtra("sign_type", 12);
			intent.putExtra("entrance", "4");
			intent.putExtra("rule_id", rule.getId());
			intent.putExtra("rule_type", rule.getType());
			startActivity(intent);
		}
	}

	@Override
	public void callBackForServerData(b request, String reply) {
		try {
			JSONObject jo = new JSONObject(reply);
			if (jo.getInt("errcode") != 0) {
				p.b(mContext, jo.optString("data", "请求失败"));
			} else if (request.getId() == 1) {
				JSONArray array = jo.getJSONArray("data");
				rules.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					rules.add(new AttendanceRuleEntity(o));
					places.put(o.optString("id"), new JSONObject().put("locations", o.optJSONArray("locations")).toString());
				}
			} else {
				// Walks backwards so that removing a row does not shift the ones still to be
				// checked. Every rule with that id is removed.
				for (int i = rules.size() - 1; i >= 0; i--) {
					if (rules.get(i).getId().equals(request.getDescription())) {
						rules.remove(i);
					}
				}
			}
		} catch (JSONException e) {
			p.b(mContext, "请求失败");
		}
		// Runs even after an error or a parse failure, so the empty view always matches rules.
		adapter.notifyDataSetChanged();
		emptyview.setVisibility(rules.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void findView() {
		list = (RecyclerView) findViewById(R.id.rule_list);
		emptyview = (TextView) findViewById(R.id.emptyview);
	}


	@Override
	protected void setListener() {
		setTitleBar("选择考勤规则");
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.INVISIBLE);
		adapter = new AttendanceRuleAdapter(this);
		adapter.setDataList(rules);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);
	}




}
