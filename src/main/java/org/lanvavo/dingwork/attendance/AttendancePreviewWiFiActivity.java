/*
 * Lists the Wi-Fi networks accepted for attendance, showing each SSID and MAC, with a way to jump
 * to the system Wi-Fi settings. getExras takes the list from the "wifiarray" parcelable extra and
 * the location JSON from "locationinfos". If the list is empty when onCreate checks it,
 * parseWifiList fills it from the JSON. Only locations within their scope of the current position
 * add entries, and those entries come from their "wifi" arrays. WifiAdapter renders the list. Each
 * row's connect view closes this screen and opens Settings.ACTION_WIFI_SETTINGS.
 */
package org.lanvavo.dingwork.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.entity.Position;

import xtom.frame.b_2;
import xtom.frame.c.b;

public class AttendancePreviewWiFiActivity extends BaseActivity {

    private ListView listview;
    private WifiAdapter mAdapter;
    private TextView title;
    private Button right;
    private ImageButton back;
    private ArrayList<Wifi> WifiList = new ArrayList<Wifi>();
    private String wifiInfos;
    private LatLng curLatlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_attendance_preview);
        super.onCreate(savedInstanceState);
        // The JSON is parsed only when the list is null or empty at this point, so a non-empty
        // list already held here wins.
        if (WifiList == null || WifiList.isEmpty()) {
            parseWifiList();
        }
        listview = (ListView) findViewById(xtom.frame.R.id.listview);
        mAdapter = new WifiAdapter(this, WifiList);
        listview.setAdapter(mAdapter);
    }

    private void parseWifiList() {
        Position position = getPosition();
        try {
            // Only NumberFormatException is caught. If it happens, curLatlng stays null and every
            // location is later skipped, which leaves the list empty.
            curLatlng = new LatLng(Double.parseDouble(position.getLat()), Double.parseDouble(position.getLng()));
        } catch (NumberFormatException e) {
            curLatlng = null;
        }
        try {
            // A JSONException anywhere in this block ends the whole loop. Causes include bad JSON,
            // a missing "locations" key, or a location without latitude, longitude or scope. Wifi
            // entries added before that point are kept.
            JSONObject jsonObj = new JSONObject(wifiInfos);
            // getString returns the value's text, so "locations" may hold either an array or its
            // string form; it is parsed again as an array.
            JSONArray array = new JSONArray(jsonObj.getString("locations"));
            for (int i = 0; i < array.length(); i++) {
                // jsonObj is reused to point at the current location object.
                jsonObj = array.getJSONObject(i);
                String latitude = jsonObj.getString("latitude");
                String longitude = jsonObj.getString("longitude");
                String scope = jsonObj.getString("scope");
                // The three fields are read before this check. So even with no current position, a
                // location missing one of them still aborts the loop.
                if (curLatlng == null) {
                    continue;
                }
                try {
                    LatLng latlng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    float distance = AMapUtils.calculateLineDistance(curLatlng, latlng);
                    // Scope is counted in 100 m steps: scope "3" admits locations up to 300 m away
                    // from the current position. Coordinates or a scope that are not numbers are
                    // swallowed below, and that location is skipped.
                    if (distance > (Integer.parseInt(scope) * 100)) {
                        continue;
                    }
                    if (!jsonObj.has("wifi")) {
                        continue;
                    }
                    Object wifi = jsonObj.get("wifi");
                    // A "wifi" value that is not an array is ignored.
                    if (wifi instanceof JSONArray) {
                        JSONArray wifiArray = (JSONArray) wifi;
                        for (int j = 0; j < wifiArray.length(); j++) {
                            try {
                                Wifi w = new Wifi(wifiArray.getJSONObject(j));
                                WifiList.add(w);
                            } catch (xtom.frame.a.a_2 e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
        back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
        right = (Button) findViewById(xtom.frame.R.id.button_title_right);
        title = (TextView) findViewById(xtom.frame.R.id.text_title);
    }

    @Override
    protected void getExras() {
        wifiInfos = getIntent().getStringExtra("locationinfos");
        // This replaces the field's initial empty list.
        WifiList = getIntent().getParcelableArrayListExtra("wifiarray");
        if (WifiList == null) { // no "wifiarray" extra: an empty list
            WifiList = new ArrayList<Wifi>();
        }
    }

    @Override
    protected void setListener() {
        title.setText(R.string.attendance_sign_wifi_preview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides the right button but keeps its space in the title bar.
        right.setVisibility(View.INVISIBLE);
    }

    /**
     * Nothing in this class starts a request, so these four callbacks do nothing.
     */
    @Override
    protected void callBeforeDataBack(b callback) {

    }

    @Override
    protected void callAfterDataBack(b callback) {

    }

    @Override
    public void callBackForServerSucess(b callback, BaseResult datas) {

    }

    @Override
    public void callBackForServerFailed(b callback, BaseResult datas) {

    }

    /**
     * The activity hands over a non-null list, because both the field initializer and getExras
     * supply one. getCount can therefore call size directly.
     */
    class WifiAdapter extends b_2 {
        private List<Wifi> wifiList;
        private Context mContext;

        public WifiAdapter(Context context, List<Wifi> wifiList) {
            super();
            this.wifiList = wifiList;
            this.mContext = context;
        }


        @Override
        public int getCount() {
            return wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated on every call and convertView is not reused. The holder is
            // stored as a tag but not read back here.
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_attendace_preview_wifi_item, null);
            holder = new ViewHolder();
            findView(holder, view);
            view.setTag(xtom.frame.R.id.TAG, holder);
            final Wifi item = (Wifi) getItem(position);
            holder.name.setText(item.ssid);
            holder.mac.setText(item.mac);
            holder.connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a_2.c is called with the location preview class before this screen closes.
                    // The system Wi-Fi settings screen is then started, and rightInLeftOut is
                    // called last.
                    xtom.frame.a_2.c(AttendancePreviewLocationActivity.class);
                    AttendancePreviewWiFiActivity.this.finish();
                    AttendancePreviewWiFiActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    AttendancePreviewWiFiActivity.this.rightInLeftOut();
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView name;
            public TextView mac;
            public TextView connect;
        }

        private void findView(ViewHolder holder, View view) {
            holder.name = (TextView) view.findViewById(R.id.wifi_name);
            holder.mac = (TextView) view.findViewById(R.id.wifi_mac);
            holder.connect = (TextView) view.findViewById(R.id.connect);
        }
    }
}
