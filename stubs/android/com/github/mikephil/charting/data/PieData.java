// Stand-in for MPAndroidChart's PieData (the charts library is not served here): the data set of a pie chart.
package com.github.mikephil.charting.data;

public class PieData {
    private PieDataSet dataSet;
    private boolean drawValues = true;
    private float valueTextSize = 9f; // dp

    /** A pie has one data set: the last one added. */
    public void addDataSet(PieDataSet set) { dataSet = set; }

    public PieDataSet getDataSet() { return dataSet; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextSize(float sizeDp) { valueTextSize = sizeDp; }
}
