// Stand-in for MPAndroidChart's BarDataSet (the charts library is not served here): the bars' entries, label and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF4A90E2;
    private int highLightColor = 0xFFFFA000;

    /** Keeps the caller's list itself: refilling it changes the bars. */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() { return entries; }

    public String getLabel() { return label; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { highLightColor = color; }

    /** Nothing is cached: the chart reads the entries whenever it draws. */
    public void notifyDataSetChanged() {
    }
}
