// Stand-in for MPAndroidChart's ValueFormatter (the charts library is not served here): turns axis values into labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public abstract String getAxisLabel(float value, AxisBase axis);
}
