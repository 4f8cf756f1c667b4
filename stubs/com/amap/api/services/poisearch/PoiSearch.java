// Stands for AMap search's PoiSearch (com.amap.api.services.poisearch): the places within a circle
// (and whose name or address holds the query, if one is given), nearest first. Its data: PlaceServer.
// rCode 1000 is success, 1804 a failed call.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceServer;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        private final String query;

        /**
         * The category and city are dropped here. In AMap's SDK they narrow the search.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keywords", query.query);
        // Without setBound this throws a NullPointerException. The AMap SDK instead searches by
        // the query's city.
        params.put("location", bound.center.getLongitude() + "," + bound.center.getLatitude());
        params.put("radius", String.valueOf(bound.radius));
        PlaceServer.ask(context, "v3/place/around", params, new PlaceServer.Reply() {
            public void done(JSONArray places) {
                ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                for (int i = 0; places != null && i < places.length(); i++) {
                    JSONObject p = places.optJSONObject(i);
                    pois.add(new PoiItem(p.optString("id"), PlaceServer.point(p), p.optString("name"), p.optString("address")));
                }
                listener.onPoiSearched(new PoiResult(pois), places == null ? 1804 : 1000);
            }
        });
    }
}
