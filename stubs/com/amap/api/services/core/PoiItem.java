// Stands for AMap search's PoiItem (com.amap.api.services.core): a found place.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }

    public LatLonPoint getLatLonPoint() { return point; }

    public String getTitle() { return title; }

    /** The address line. */
    public String getSnippet() { return snippet; }
}
