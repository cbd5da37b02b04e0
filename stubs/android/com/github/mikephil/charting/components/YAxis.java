// Stand-in for MPAndroidChart's YAxis (the charts library is not served here): a value axis of a bar chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
