// Stands for AMap search's Inputtips (com.amap.api.services.help): the places whose name or address holds
// the typed words, as tips. Its data: PlaceServer. rCode 1000 is success, 1804 a failed call.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.PlaceServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) { this.listener = listener; }

    public void requestInputtipsAsyn() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keywords", query.keyword);
        PlaceServer.ask(context, "v3/assistant/inputtips", params, new PlaceServer.Reply() {
            public void done(JSONArray places) {
                ArrayList<Tip> tips = new ArrayList<Tip>();
                for (int i = 0; places != null && i < places.length(); i++) {
                    JSONObject p = places.optJSONObject(i);
                    tips.add(new Tip(p.optString("name"), p.optString("district"), PlaceServer.point(p)));
                }
                // Any failure gives 1804 here, whereas the AMap SDK reports different codes for
                // different causes.
                listener.onGetInputtips(tips, places == null ? 1804 : 1000);
            }
        });
    }
}
