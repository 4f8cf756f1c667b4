// Stands for AMap's AMap (com.amap.api.maps): only its click listeners, which the map-engine core calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

public class AMap {
    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
