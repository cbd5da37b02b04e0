// Stand-in for MPAndroidChart's PieDataSet (the charts library is not served here): the slices and their colours.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = Arrays.asList(0xFF4A90E2, 0xFFFFA000, 0xFF43A047, 0xFFE53935);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }

    public String getLabel() { return label; }

    /** Slice i takes colour i, cycling when there are fewer colours than slices. */
    public List<Integer> getColors() { return colors; }

    public void setColors(List<Integer> colors) { this.colors = colors; }
}
