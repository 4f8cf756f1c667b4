// Stands for the AMap 3D SDK's map-engine core (com.amap.api.col.touch.j), to which the first commit's j$13 and
// j$14 belong. It keeps the POI labels drawn on screen (each with its screen area), the POI listener B and the
// map-click listener; Handler i hands message 20 (a tapped Poi) to B on the main thread. Screen points become
// coordinates by a plain linear projection around the camera centre.
package com.amap.api.col.touch;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import java.util.LinkedHashMap;
import java.util.Map;

public class j {
    /** The POI-click listener; null means taps over a POI count as plain map clicks. */
    public AMap.OnPOIClickListener B;
    public AMap.OnMapClickListener mapClickListener;

    public final Handler i = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20 && B != null) B.onPOIClick((Poi) msg.obj);
        }
    };

    private final Map<Poi, Rect> labels = new LinkedHashMap<>();
    private LatLng center = new LatLng(0, 0);
    private double degreesPerPixel = 1e-5;
    private int width, height;

    /** The camera: centre, scale and the view's size in pixels. */
    public void setCamera(LatLng center, double degreesPerPixel, int width, int height) {
        this.center = center;
        this.degreesPerPixel = degreesPerPixel;
        this.width = width;
        this.height = height;
    }

    /** A POI label now drawn over area (screen pixels). */
    public void addPoiLabel(Poi poi, Rect area) {
        labels.put(poi, area);
    }

    public LatLng fromScreenLocation(int x, int y) {
        return new LatLng(center.latitude - (y - height / 2.0) * degreesPerPixel,
                center.longitude + (x - width / 2.0) * degreesPerPixel);
    }

    /** The POI whose label is at the point, the last drawn winning; null if none. */
    static Poi access$17300(j map, int x, int y) {
        Poi hit = null;
        for (Map.Entry<Poi, Rect> e : map.labels.entrySet()) {
            if (e.getValue().contains(x, y)) hit = e.getKey();
        }
        return hit;
    }

    /** A plain click on the map: the map-click listener gets the point's coordinates. */
    static void access$17500(j map, MotionEvent event) {
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.fromScreenLocation((int) event.getX(), (int) event.getY()));
        }
    }

    /** The deferred refresh j$13 runs: the labels are kept as given, so there is nothing to redo. */
    static void access$19800(j map) {
    }
}
