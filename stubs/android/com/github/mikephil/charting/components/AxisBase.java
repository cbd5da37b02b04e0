// Stand-in for MPAndroidChart's AxisBase (the charts library is not served here): the axis settings the charts draw with.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds an axis's settings; getLabel turns a value into text.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private ValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private int textColor = 0xFF000000;
    private float textSize = 10f; // dp
    private int labelCount = 6;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * Gives null until a formatter is set, unlike MPAndroidChart, which supplies a default
     * formatter.
     */
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public int getTextColor() { return textColor; }

    public void setTextColor(int color) { textColor = color; }

    public float getTextSize() { return textSize; }

    public void setTextSize(float sizeDp) { textSize = sizeDp; }

    public int getLabelCount() { return labelCount; }

    public void setLabelCount(int count) { labelCount = count; }

    /** The label for an axis value: the formatter's, else the value itself. */
    public String getLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getAxisLabel(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
