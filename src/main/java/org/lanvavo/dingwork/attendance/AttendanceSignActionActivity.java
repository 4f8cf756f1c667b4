/*
 * State is shared through four lists: pois feeds poiList, tips feeds tipsList, photos feeds
 * picList and qianList feeds qdList. Together, selected and searched tell send which place to use.
 * A check-in runs uploadPhotos, then send, then request. callBackForServerData tells the two calls
 * apart by request id: 1 is the list and 2 is the add. After a successful add it clears the form
 * and loads the list again.
 */
package org.lanvavo.dingwork.attendance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brirobex.photopicker.activity.PictureSelActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.DingdingApplication;
import org.lanvavo.dingwork.adapter.PoiplaceAdapter;
import org.lanvavo.dingwork.adapter.PoiplaceSearchAdapter;
import org.lanvavo.dingwork.adapter.QdUserAdapter;
import org.lanvavo.dingwork.adapter.QianDaoPicAdapter;
import org.lanvavo.dingwork.entity.AddressLoc;
import org.lanvavo.dingwork.entity.Position;
import org.lanvavo.dingwork.entity.QianDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xtom.frame.c.b;
import xtom.frame.d.p;

/**
 * Check-in (签到) in a team (extra group_id; team_name is the title): my check-ins of today
 * (sign/checkin/list, QdUserAdapter), and a new one: its place from the places near me
 * (PoiplaceAdapter over the AMap place search; row 0, my position, unless another is picked) or
 * from a typed search's tip (PoiplaceSearchAdapter), up to four photos from the photo picker
 * (QianDaoPicAdapter, whose delete comes back through EventBus) and a remark. Submit uploads the
 * photos to OSS, then sends sign/checkin/add and shows the list again.
 */
public class AttendanceSignActionActivity extends BaseActivity {
	private static final int PIC_SEL_REQUEST_CODE = 1;
	private final ArrayList<QianDao> qianList = new ArrayList<QianDao>();
	private final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
	private final ArrayList<Tip> tips = new ArrayList<Tip>();
	/**
	 * Local file paths of the picked photos, in the order they were added. The upload keeps the
	 * same order in image_str.
	 */
	private final ArrayList<String> photos = new ArrayList<String>();
	private String groupId;
	private AddressLoc addressloc;
	/**
	 * True once a typed tip has replaced the nearby places in pois. From then on pois row 0 is
	 * that tip instead of my position.
	 */
	private boolean searched;
	/**
	 * The tapped row of poiList. Without a search, row 0 is my position and row n is pois.get(n -
	 * 1).
	 */
	private int selected;
	private ListView qdList, poiList, tipsList;
	private EditText searchInput, remarkInput;
	private RecyclerView picList;
	private QdUserAdapter qdAdapter;
	private PoiplaceAdapter poiAdapter;
	private PoiplaceSearchAdapter tipsAdapter;
	private QianDaoPicAdapter picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_attendance_sign_action);
		// The views used below come from findView, so the layout goes in before super.onCreate.
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		DingdingApplication app = getApplicationContext();
		if (app.maybegetlocation()) {
			app.nowgetlocation();
		}
		Position me = getPosition();
		// If maybegetlocation() reports true, the place has no point. Then no nearby search runs,
		// and send reports empty lat/lng with the address "不限位置打卡".
		addressloc = new AddressLoc(app.maybegetlocation() ? null
				: new LatLonPoint(Double.parseDouble(me.getLat()), Double.parseDouble(me.getLng())), me.getSitename());
		qdAdapter = new QdUserAdapter(this, qianList);
		qdList.setAdapter(qdAdapter);
		poiAdapter = new PoiplaceAdapter(this, pois, addressloc, poiList);
		poiList.setAdapter(poiAdapter);
		tipsAdapter = new PoiplaceSearchAdapter(this, tips);
		tipsList.setAdapter(tipsAdapter);
		picAdapter = new QianDaoPicAdapter(photos, this);
		picList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		picList.setAdapter(picAdapter);
		request(1, "sign/checkin/list", new HashMap<String, String>());
		if (addressloc.getLatLng() != null) {
			searchNearby();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void getExras() {
		groupId = mIntent.getStringExtra("group_id");
	}

	@Override
	protected void findView() {
		qdList = (ListView) findViewById(R.id.qd_list);
		poiList = (ListView) findViewById(R.id.poi_list);
		tipsList = (ListView) findViewById(R.id.tips_list);
		searchInput = (EditText) findViewById(R.id.search_input);
		remarkInput = (EditText) findViewById(R.id.remark_input);
		picList = (RecyclerView) findViewById(R.id.pic_list);
	}

	@Override
	protected void setListener() {
		String teamName = mIntent.getStringExtra("team_name");
		setTitleBar(isNull(teamName) ? getString(R.string.app_qd) : teamName);
		findViewById(xtom.frame.R.id.button_title_right).setVisibility(View.GONE);
		poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				poiAdapter.resetitemsimg(position);
			}
		});
		tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tip tip = tips.get(position);
				pois.clear();
				// The picked tip becomes the only place, and row 0 is selected. searched is set
				// first, so a late nearby reply can no longer overwrite it.
				pois.add(new PoiItem("", tip.getPoint(), tip.getName(), tip.getDistrict()));
				poiAdapter.setsearched(searched = true);
				poiAdapter.setselectpos(selected = 0);
				poiAdapter.notifyDataSetChanged();
				// Clearing the text hides tipsList and shows poiList again, through the
				// TextWatcher below.
				searchInput.setText("");
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace alone counts as empty, so the nearby list stays in view.
				boolean typed = s.toString().trim().length() > 0;
				tipsList.setVisibility(typed ? View.VISIBLE : View.GONE);
				poiList.setVisibility(typed ? View.GONE : View.VISIBLE);
				if (typed) {
					searchTips(s.toString().trim());
				}
			}
		});
		findViewById(R.id.add_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mappContext, PictureSelActivity.class);
				// Asks only for what is left of four: with one photo already added, up to three
				// more.
				it.putExtra("maxselnum", 4 - photos.size());
				startActivityForResult(it, PIC_SEL_REQUEST_CODE);
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPhotos();
			}
		});
	}

	/** The places within 1 km of me, after row 0. */
	private void searchNearby() {
		PoiSearch search = new PoiSearch(this, new PoiSearch.Query("", "", ""));
		search.setBound(new PoiSearch.SearchBound(addressloc.getLatLng(), 1000));
		search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				// A nearby reply is used only with rCode 1000, and only while no tip has been
				// picked.
				if (rCode == 1000 && !searched) {
					pois.clear();
					pois.addAll(result.getPois());
					poiAdapter.notifyDataSetChanged();
				}
			}
		});
		search.searchPOIAsyn();
	}

	private void searchTips(final String words) {
		Inputtips inputtips = new Inputtips(this, new InputtipsQuery(words, ""));
		inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
			@Override
			public void onGetInputtips(List<Tip> list, int rCode) {
				// A reply for older text is dropped. Typing "ca" and then "cafe" can bring the
				// "ca" tips back last, and they must not replace the ones for "cafe".
				if (rCode == 1000 && words.equals(searchInput.getText().toString().trim())) {
					tips.clear();
					tips.addAll(list);
					tipsAdapter.notifyDataSetChanged();
				}
			}
		});
		inputtips.requestInputtipsAsyn();
	}

	@Subscribe
	public void onPhotoEvent(JSONObject event) {
		if ("deletephoto".equals(event.optString("type"))) {
			// optInt gives an int, so this remove(int) call removes by position, not by value.
			photos.remove(event.optInt("position"));
			picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PIC_SEL_REQUEST_CODE && resultCode == RESULT_OK) {
			// Appends the path of each returned Uri. This relies on the picker always filling that
			// extra when it returns RESULT_OK.
			ArrayList<Uri> picked = data.getParcelableArrayListExtra("android.intent.extra.RETURN_RESULT");
			for (Uri uri : picked) {
				photos.add(uri.getPath());
			}
			picAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Each photo to OSS; once all are there, the check-in with their addresses. */
	private void uploadPhotos() {
		showProgressDialog(R.string.uploading);
		// One slot per photo, in the same order as photos. A slot stays null until its upload
		// succeeds.
		final String[] urls = new String[photos.size()];
		if (urls.length == 0) {
			// With no photos nothing is uploaded, and the loop below is skipped.
			send(urls);
		}
		for (int i = 0; i < urls.length; i++) {
			final int index = i;
			sendFileToOss("qiandao/", photos.get(i), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
					// The OSS callbacks come in off the UI thread, so the slot, the check and send
					// all run on the UI thread. Only that thread touches urls.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							urls[index] = ossFileUrl(request);
							// send runs once, from whichever upload finishes last. For three
							// photos, the callback that fills the last null slot sends all three
							// addresses.
							if (!Arrays.asList(urls).contains(null)) {
								send(urls);
							}
						}
					});
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The dialog closes here on failure. On success it closes in
							// callAfterDataBack once request 2 returns.
							cancelProgressDialog();
							p.b(mContext, "无网络连接，请检查网络设置");
						}
					});
				}
			});
		}
	}

	/** The check-in at the picked place (row 0: my position, as PoiplaceAdapter shows it). */
	private void send(String[] urls) {
		HashMap<String, String> params = new HashMap<String, String>();
		LatLonPoint point;
		// Row 0 without a search is my own position. addressloc's point may be null here, as it is
		// in onCreate.
		if (selected == 0 && !searched) {
			point = addressloc.getLatLng();
			params.put("location", getString(R.string.nolocation));
			params.put("address", point == null ? "不限位置打卡" : addressloc.getAddress());
		} else {
			// Example: without a search, row 3 is pois.get(2). After a search the tip is
			// pois.get(0), the same as row 0.
			PoiItem poi = pois.get(searched ? selected : selected - 1);
			point = poi.getLatLonPoint();
			params.put("location", poi.getTitle());
			params.put("address", poi.getSnippet());
		}
		params.put("lat", point == null ? "" : String.valueOf(point.getLatitude()));
		params.put("lng", point == null ? "" : String.valueOf(point.getLongitude()));
		params.put("remark", remarkInput.getText().toString().trim());
		// The photo addresses joined by "|", for example "a|b". With no photos this is "".
		params.put("image_str", TextUtils.join("|", urls));
		request(2, "sign/checkin/add", params);
	}

	/**
	 * Both calls are scoped to the team from the group_id extra and to the current user.
	 * setSignCommonData gets the path, presumably for signing it.
	 */
	private void request(int id, String path, HashMap<String, String> params) {
		setSignCommonData(params, path);
		params.put("user_id", getUser_2().getId());
		params.put("team_id", groupId);
		getDataFromServer(new b(id, addWebSignService(path), params) {
			@Override
			public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
				return new BaseResult(json);
			}
		});
	}

	@Override
	public void callBackForServerData(b request, String reply) {
		try {
			JSONObject jo = new JSONObject(reply);
			// A non-zero errcode shows data as the message, falling back to "请求失败".
			if (jo.getInt("errcode") != 0) {
				p.b(mContext, jo.optString("data", "请求失败"));
			} else if (request.getId() == 1) {
				JSONArray array = jo.getJSONArray("data");
				qianList.clear();
				for (int i = 0; i < array.length(); i++) {
					qianList.add(new QianDao(array.getJSONObject(i)));
				}
				qdAdapter.notifyDataSetChanged();
			} else {
				// Only a successful add gets here. The form is emptied and request 1 loads today's
				// check-ins again, now including the new one.
				photos.clear();
				picAdapter.notifyDataSetChanged();
				remarkInput.setText("");
				request(1, "sign/checkin/list", new HashMap<String, String>());
			}
		} catch (JSONException | xtom.frame.a.a_2 e) {
			p.b(mContext, "请求失败");
		}
	}

	@Override
	protected void callAfterDataBack(b request) {
		// Only the add's reply ends the progress shown by uploadPhotos. The list requests never
		// open it.
		if (request.getId() == 2) {
			cancelProgressDialog();
		}
	}
}
