// The AMap search stand-in's own link to its data: AMap's place search cloud can't be had here, so the
// places are the server stand-in's (stubs/server, collection "places"), asked at the search service's
// address, which the app's server setting points at this machine, on the app's request runner; the
// reply comes on the main thread.
package com.amap.api.services.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import xtom.frame.c.b;
import xtom.frame.c.c;
import xtom.frame.c.c_2;

public class PlaceServer {
    /** Hands the reply's places to done, or null when the call failed. */
    public interface Reply {
        void done(JSONArray places);
    }

    public static void ask(Context context, String path, HashMap<String, String> params, final Reply reply) {
        c runner = new c(context, 1);
        runner.a(new c_2() {
            public void onPreExecute(c r, b request) { }

            public void onExecuteSuccess(c r, b request, Object result) { reply.done((JSONArray) result); }

            public void onExecuteFailed(c r, b request, int failedType) { reply.done(null); }

            public void onPostExecute(c r, b request) { }
        });
        runner.a(new b(0, "http://restapi.amap.com/" + path, params) {
            public Object parse(JSONObject json) throws xtom.frame.a.a_2 {
                JSONArray places = json.optInt("errcode", 1) == 0 ? json.optJSONArray("data") : null;
                if (places == null) throw new xtom.frame.a.a_2(json.optString("data"));
                return places;
            }
        });
    }

    /** A place's point from its "lat" and "lng". */
    public static LatLonPoint point(JSONObject place) {
        return new LatLonPoint(place.optDouble("lat"), place.optDouble("lng"));
    }
}
