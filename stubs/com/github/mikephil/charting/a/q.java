// Stands for the chart library's PieDataSet (com.github.mikephil.charting.a.q): the slices' values and colours.
package com.github.mikephil.charting.a;

import java.util.ArrayList;
import java.util.List;

public class q {
    public final List<l> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public float sliceSpace, selectionShift;

    public q(List<l> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** setSliceSpace: degrees left empty between slices */
    public void a(float degrees) { sliceSpace = degrees; }

    /** setColors: one per slice, in entry order */
    public void a(List<Integer> colors) { this.colors = colors; }

    /** setSelectionShift: pixels a highlighted slice moves outwards */
    public void b(float px) { selectionShift = px; }
}
