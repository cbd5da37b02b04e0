// Stand-in for MPAndroidChart's Highlight (the charts library is not served here): a selected entry of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    /** y, the entry's value, is not needed to find the entry, so it is not kept. */
    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    /** Bar charts: the entry's x; pie charts: the slice index. */
    public float getX() { return x; }

    public int getDataSetIndex() { return dataSetIndex; }
}
