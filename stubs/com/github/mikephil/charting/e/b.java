// Stands for the chart library's Highlight (com.github.mikephil.charting.e.b): a slice by x index and data set.
package com.github.mikephil.charting.e;

public class b {
    private final int xIndex, dataSetIndex;

    public b(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    /** getXIndex */
    public int b() { return xIndex; }

    public int getDataSetIndex() { return dataSetIndex; }
}
