// Stand-in for MPAndroidChart's PieChart (the charts library is not served here): slices by value clockwise from the
// top in the data set's colours, an optional hole with a translucent ring, and a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the slices clockwise from the top, each sweeping its share of the summed absolute values,
 * then the hole, the value labels and the centre text. A tap is mapped to a slice by walking the
 * same angles in highlightAt, and that slice's index becomes the Highlight's x. Dragging does not
 * turn the pie in this stub, unlike MPAndroidChart, which rotates a pie by touch by default.
 */
public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f; // dp
    private int centerTextColor = 0xFF000000;
    private float holeRadius = 50f; // percent of the pie's radius
    private float transparentCircleRadius = 55f; // percent of the pie's radius
    private int holeColor = 0xFFFFFFFF;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public CharSequence getCenterText() { return centerText; }

    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    public void setCenterTextSize(float sizeDp) { centerTextSize = sizeDp; }

    public void setCenterTextColor(int color) { centerTextColor = color; }

    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setHoleColor(int color) { holeColor = color; }

    private List<PieEntry> entries() {
        PieDataSet set = data == null ? null : data.getDataSet();
        return set == null ? new ArrayList<>() : set.getEntries();
    }

    private float total() {
        float sum = 0;
        for (PieEntry e : entries()) sum += Math.abs(e.getValue());
        return sum;
    }

    @Override
    protected boolean hasData() {
        return total() > 0;
    }

    private float radius() {
        return Math.max(0, Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight()) / 2f - dp(6));
    }

    private float centerX() {
        return (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return (getPaddingTop() + getHeight() - getPaddingBottom() - legendHeight()) / 2f;
    }

    private int colorOf(int index) {
        List<Integer> colors = data.getDataSet().getColors();
        return colors == null || colors.isEmpty() ? 0xFF888888 : colors.get(index % colors.size());
    }

    @Override
    protected void drawData(Canvas c) {
        float cx = centerX();
        float cy = centerY();
        float r = radius();
        float total = total();
        List<PieEntry> entries = entries();
        float angle = 270;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360;
            float ri = highlight != null && (int) highlight.getX() == i ? r + dp(5) : r;
            paint.setColor(colorOf(i));
            c.drawArc(new RectF(cx - ri, cy - ri, cx + ri, cy + ri), angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor((holeColor & 0x00FFFFFF) | 0x64000000);
                c.drawCircle(cx, cy, r * transparentCircleRadius / 100, paint);
            }
            paint.setColor(holeColor);
            c.drawCircle(cx, cy, r * holeRadius / 100, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (data.isDrawValuesEnabled()) {
            DecimalFormat format = new DecimalFormat("0.##");
            float labelRadius = drawHole ? r * (1 + holeRadius / 100) / 2 : r * 0.6f;
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(dp(data.getValueTextSize()));
            angle = 270;
            for (PieEntry e : entries) {
                float sweep = Math.abs(e.getValue()) / total * 360;
                double mid = Math.toRadians(angle + sweep / 2);
                String label = e.getLabel() == null || e.getLabel().isEmpty() ? "" : e.getLabel() + " ";
                c.drawText(label + format.format(e.getValue()), cx + labelRadius * (float) Math.cos(mid),
                        cy + labelRadius * (float) Math.sin(mid), paint);
                angle += sweep;
            }
        }
        if (centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            c.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    protected Entry entryFor(Highlight h) {
        List<PieEntry> entries = entries();
        int i = (int) h.getX();
        return i >= 0 && i < entries.size() ? entries.get(i) : null;
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        float dist = (float) Math.hypot(dx, dy);
        float r = radius();
        if (dist > r || (drawHole && dist < r * holeRadius / 100)) return null;
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360;
        float total = total();
        List<PieEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) {
            angle -= Math.abs(entries.get(i).getValue()) / total * 360;
            if (angle <= 0) return new Highlight(i, entries.get(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected List<Pair<String, Integer>> legendEntries() {
        List<Pair<String, Integer>> items = new ArrayList<>();
        List<PieEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) items.add(new Pair<>(entries.get(i).getLabel(), colorOf(i)));
        return items;
    }
}
