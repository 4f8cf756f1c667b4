// Stands for the chart library's PieData (com.github.mikephil.charting.a.p): x labels and one data set.
package com.github.mikephil.charting.a;

import java.util.List;

public class p {
    public final List<String> xVals;
    public final q dataSet;

    public p(List<String> xVals, q dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }
}
