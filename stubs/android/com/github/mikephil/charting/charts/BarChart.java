// Stand-in for MPAndroidChart's BarChart (the charts library is not served here): bars scaled to the largest value,
// one slot per x unit, a visible x window that scrolls by dragging, x labels from the axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean highlightPerDrag = true;
    private boolean highlightFullBar;
    /**
     * The grid background starts on in this stub, whereas MPAndroidChart's bar-line charts start
     * with it off.
     */
    private boolean drawGridBackground = true;
    private float minRange; // visible x range bounds, 0 = unset
    private float maxRange;
    private float left; // lowest x asked to be shown; clamped to the data when drawing
    // Set by layoutX()
    private float minX;
    private float maxX;
    private float start;
    private float slot;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    /** When on, dragging selects the bar under the finger instead of scrolling. */
    public boolean isHighlightPerDragEnabled() { return highlightPerDrag; }

    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }

    /** Bars are not stacked here, so a highlight always covers the whole bar. */
    public boolean isHighlightFullBarEnabled() { return highlightFullBar; }

    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** Bars always sit whole inside their slots, whatever the setting. */
    public void setFitBars(boolean enabled) {
    }

    public void setVisibleXRangeMinimum(float range) { minRange = range; invalidate(); }

    public void setVisibleXRangeMaximum(float range) { maxRange = range; invalidate(); }

    /** Scrolls so the window starts at x, or as near as the data allows. */
    public void moveViewToX(float x) { left = x; invalidate(); }

    @Override
    protected boolean hasData() {
        if (data == null) return false;
        for (BarDataSet set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    private void layoutX() {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
            }
        }
        float visible = maxX - minX + 1;
        if (maxRange > 0) visible = Math.min(visible, maxRange);
        visible = Math.max(visible, minRange);
        start = Math.max(minX, Math.min(left, maxX + 1 - visible));
        slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / visible;
    }

    private float centerX(float x) {
        return getPaddingLeft() + (x - start + 0.5f) * slot;
    }

    @Override
    protected void drawData(Canvas c) {
        layoutX();
        float valueSize = dp(data.getValueTextSize());
        float labelSize = dp(xAxis.getTextSize());
        float top = getPaddingTop() + valueSize * 1.3f;
        float bottom = getHeight() - getPaddingBottom() - legendHeight();
        boolean labelsBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            if (labelsBottom) bottom -= labelSize * 1.5f;
            else top += labelSize * 1.5f;
        }
        float yMin = 0;
        float yMax = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float scale = (bottom - top) / (yMax > yMin ? yMax - yMin : 1);
        float zeroY = bottom + yMin * scale;
        float plotLeft = getPaddingLeft();
        float plotRight = getWidth() - getPaddingRight();
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            c.drawRect(plotLeft, top, plotRight, bottom, paint);
        }
        DecimalFormat valueFormat = new DecimalFormat("0.##");
        paint.setTextAlign(Paint.Align.CENTER);
        c.save();
        c.clipRect(plotLeft, 0, plotRight, getHeight());
        if (xAxis.isEnabled()) {
            paint.setTextSize(labelSize);
            float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
            for (float x = minX; x <= maxX; x += step) {
                float cx = centerX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    // Grid lines here take a fixed grey and ignore any grid colour set on the
                    // axis, which MPAndroidChart would use.
                    paint.setColor(0xFFDDDDDD);
                    c.drawLine(cx, top, cx, bottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                c.drawText(xAxis.getLabel(x), cx, labelsBottom ? bottom + labelSize * 1.2f : top - labelSize * 0.4f, paint);
            }
        }
        float half = slot * data.getBarWidth() / 2;
        paint.setTextSize(valueSize);
        for (int i = 0; i < data.getDataSets().size(); i++) {
            BarDataSet set = data.getDataSets().get(i);
            for (BarEntry e : set.getEntries()) {
                float cx = centerX(e.getX());
                float barTop = Math.min(zeroY - e.getY() * scale, zeroY);
                boolean marked = highlight != null && highlight.getX() == e.getX() && highlight.getDataSetIndex() == i;
                paint.setColor(marked ? set.getHighLightColor() : set.getColor());
                c.drawRect(cx - half, barTop, cx + half, Math.max(zeroY - e.getY() * scale, zeroY), paint);
                paint.setColor(data.getValueTextColor());
                c.drawText(valueFormat.format(e.getY()), cx, barTop - valueSize * 0.3f, paint);
            }
        }
        c.restore();
        drawYAxis(c, axisLeft, plotLeft, Paint.Align.LEFT, top, bottom, yMin, yMax, valueFormat);
        drawYAxis(c, axisRight, plotRight, Paint.Align.RIGHT, top, bottom, yMin, yMax, valueFormat);
    }

    // An enabled y axis is a line at the plot's edge with its top and bottom values.
    private void drawYAxis(Canvas c, YAxis axis, float x, Paint.Align align, float top, float bottom,
                           float yMin, float yMax, DecimalFormat format) {
        if (!axis.isEnabled()) return;
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
        float inset = align == Paint.Align.LEFT ? dp(2) : -dp(2);
        c.drawLine(x, top, x, bottom, paint);
        c.drawText(format.format(yMax), x + inset, top + dp(axis.getTextSize()), paint);
        c.drawText(format.format(yMin), x + inset, bottom - dp(2), paint);
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSets().size()) return null;
        for (BarEntry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        layoutX();
        float value = start + (x - getPaddingLeft()) / slot - 0.5f;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (BarEntry e : data.getDataSets().get(i).getEntries()) {
                if (Math.abs(e.getX() - value) <= data.getBarWidth() / 2) return new Highlight(e.getX(), e.getY(), i);
            }
        }
        return null;
    }

    @Override
    protected void onDrag(float dx, float x, float y) {
        if (!hasData()) return;
        if (highlightPerDrag) {
            Highlight h = highlightAt(x, y);
            if (h != null && (highlight == null || h.getX() != highlight.getX())) highlightValue(h, true);
            return;
        }
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        layoutX();
        left = start - dx / slot;
        invalidate();
    }

    @Override
    protected List<Pair<String, Integer>> legendEntries() {
        List<Pair<String, Integer>> items = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) items.add(new Pair<>(set.getLabel(), set.getColor()));
        return items;
    }
}
