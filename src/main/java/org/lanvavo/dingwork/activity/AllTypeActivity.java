/*
 * Shows a list of type choices parsed from the JSON string in the "data" intent extra and hands
 * the chosen type back to the caller. onCreate reads the title, a preselected "type_key" inside
 * "selected_info", and every entry of "all_types", turning them into AllType items that feed an
 * AllTypeAdapter on the list view. Leaving by the back key or the left title button puts the
 * adapter's current AllType into the result as "type_key" and "type_value" with RESULT_OK and then
 * finishes. Empty strings are sent when there is no adapter or no choice.
 */
package org.lanvavo.dingwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.adapter.AllTypeAdapter;
import org.lanvavo.dingwork.entity.AllType;

import xtom.frame.c.b;
import xtom.frame.view.XtomListView;

public class AllTypeActivity extends BaseActivity implements android.view.View.OnClickListener {
	private ImageButton back;
	private Button right;
	private TextView title;
	private XtomListView listview;

	private String data;
	private AllTypeAdapter allTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alltype);
		super.onCreate(savedInstanceState);

		// The fields data, title and listview are used right after super.onCreate and nothing else
		// in this class sets them, so getExras and findView must have run by then. When isNull
		// holds for data, the screen keeps no title or adapter, and leaving returns empty strings.
		if (isNull(data)) {
			return;
		}
		ArrayList<AllType> allTypeList = new ArrayList<AllType>();
		String selected_type_key;
		JSONArray all_types;
		JSONObject selected_info;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String title2 = get(jsonObject, "title");
			if (!isNull(title2)) {
				title.setText(title2);
			} else {
				title.setText("");
			}

			// Defaults to "" so the adapter gets a non-null key when "selected_info" is absent or
			// not an object.
			selected_type_key = "";
			selected_info = getJSONObject(jsonObject, "selected_info");
			if (selected_info != null) {
				selected_type_key = get(selected_info, "type_key");
			}
			all_types = getJSONArray(jsonObject, "all_types");
			// When "all_types" is missing or not an array, no adapter is built and allTypeAdapter
			// stays null.
			if (all_types != null) {
				add(allTypeList, all_types);

				allTypeAdapter = new AllTypeAdapter(AllTypeActivity.this, selected_type_key, allTypeList);
				listview.setAdapter(allTypeAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加分类对应的数据
	 */
	public void add(ArrayList<AllType> allTypeList, JSONArray all_types) {
		String type_key;
		String type_value;
		try {
			// add catches its own JSONException, so a bad entry ends the loop but keeps the items
			// before it; if the third entry is not an object, the list holds two items.
			for (int i = 0; i < all_types.length(); i++) {
				JSONObject json = all_types.getJSONObject(i);
				type_key = get(json, "type_key");
				type_value = get(json, "type_value");
				allTypeList.add(new AllType(type_key, type_value));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected String get(JSONObject json, String str) throws JSONException {
		// Absent keys and JSON null both give "", so callers never see null; org.json's getString
		// turns other values into text, so {"type_key":3} gives "3".
		return json.isNull(str) ? "" : json.getString(str);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void callBackForServerSucess(b requestBase, BaseResult baseResult) {

	}

	@Override
	public void callBackForServerFailed(b requestBase, BaseResult baseResult) {

	}

	@Override
	protected boolean onKeyBack() {
		Intent intent = new Intent();
		String type_key;
		String type_value;
		// allTypeAdapter is null when data or "all_types" was missing, and then empty strings are
		// returned.
		if (allTypeAdapter != null) {
			AllType type = allTypeAdapter.getAllType();
			if (type == null) { // 传空的数据
				intent.putExtra("type_key", "");
				intent.putExtra("type_value", "");
			} else {
				type_key = type.getType_key();
				type_value = type.getType_value();
				intent.putExtra("type_key", type_key);
				intent.putExtra("type_value", type_value);
			}
		} else {
			intent.putExtra("type_key", "");
			intent.putExtra("type_value", "");
		}
		setResult(RESULT_OK, intent);
		AllTypeActivity.this.finish();
		return true;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		// These ids come from the xtom.frame resources, so activity_alltype must contain views
		// with them.
		back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
		right = (Button) findViewById(xtom.frame.R.id.button_title_right);
		title = (TextView) findViewById(xtom.frame.R.id.text_title);
		listview = (XtomListView) findViewById(xtom.frame.R.id.listview);
		listview.a();

	}

	@Override
	protected void getExras() {
		data = getIntent().getStringExtra("data");
	}

	@Override
	protected void setListener() {
		// The right title button is hidden and only the back button gets this class as listener.
		right.setVisibility(View.GONE);
		back.setOnClickListener(this);
	}

	@Override
	protected void callBeforeDataBack(b requestBase) {

	}

	@Override
	protected void callAfterDataBack(b requestBase) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// This repeats onKeyBack's result building, so any change to the result keys must be made
		// in both places.
		case xtom.frame.R.id.button_title_left:
			String type_key;
			String type_value;
			Intent intent = new Intent();
			if (allTypeAdapter != null) {
				AllType type = allTypeAdapter.getAllType();
				if (type == null) { // 传空的数据
					intent.putExtra("type_key", "");
					intent.putExtra("type_value", "");
				} else {
					type_key = type.getType_key();
					type_value = type.getType_value();
					intent.putExtra("type_key", type_key);
					intent.putExtra("type_value", type_value);
				}
			} else {
				intent.putExtra("type_key", "");
				intent.putExtra("type_value", "");
			}
			setResult(RESULT_OK, intent);
			AllTypeActivity.this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Accepts a nested object or a string that holds one; "selected_info":"{\"type_key\":\"a\"}"
	 * is parsed. A missing key, another type, or a string not wrapped in braces gives null, and a
	 * malformed braced string logs the exception and also gives null.
	 */
	public JSONObject getJSONObject(JSONObject obj, String key) {
		JSONObject jsonObject = null;
		try {
			if (obj.has(key)) {
				Object value = obj.get(key);
				if (value instanceof JSONObject) {
					jsonObject = (JSONObject) value;
				}
				if (value instanceof String) {
					String objStr = (String) value;
					if (objStr.startsWith("{") && objStr.endsWith("}")) {
						jsonObject = new JSONObject(objStr);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Works like getJSONObject but for arrays: a value that is a JSONArray, or a string starting
	 * with "[" and ending with "]", is returned as an array; anything else gives null.
	 */
	public JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray jsonArray = null;
		try {
			if (obj.has(key)) {
				Object value = obj.get(key);
				if (value instanceof JSONArray) {
					jsonArray = (JSONArray) value;
				}
				if (value instanceof String) {
					String objStr = (String) value;
					if (objStr.startsWith("[") && objStr.endsWith("]")) {
						jsonArray = new JSONArray(objStr);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

}
