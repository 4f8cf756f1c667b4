// Stands for the chart library's OnChartValueSelectedListener (com.github.mikephil.charting.b.e).
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.a.l;

public interface e {
    void onValueSelected(l e, int dataSetIndex);

    void onNothingSelected();
}
