// Stand-in for MPAndroidChart's BarData (the charts library is not served here): the data sets of a bar chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets = new ArrayList<>();
    private float valueTextSize = 9f; // dp
    private int valueTextColor = 0xFF000000;
    private float barWidth = 0.85f; // share of the space of one x unit

    public BarData(BarDataSet... sets) {
        dataSets.addAll(Arrays.asList(sets));
    }

    public List<BarDataSet> getDataSets() { return dataSets; }

    public void addDataSet(BarDataSet set) { dataSets.add(set); }

    /** Removes every data set. */
    public void clearValues() { dataSets.clear(); }

    /** Nothing is cached: the chart reads the data sets whenever it draws. */
    public void notifyDataChanged() {
    }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextSize(float sizeDp) { valueTextSize = sizeDp; }

    public int getValueTextColor() { return valueTextColor; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public float getBarWidth() { return barWidth; }

    public void setBarWidth(float width) { barWidth = width; }
}
