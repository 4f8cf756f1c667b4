// Stands for the chart library's tap listener (com.github.mikephil.charting.b.d).
package com.github.mikephil.charting.b;

public interface d {
    /** A tap on a slice, given by its highlight. */
    void onChartTapUp(com.github.mikephil.charting.e.b drawingEntry);

    /** A tap in the hole. */
    void onChartCenterTapUp();
}
