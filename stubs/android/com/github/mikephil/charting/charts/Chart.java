// Stand-in for MPAndroidChart's Chart (the charts library is not served here): a plain View that keeps the data,
// legend and description the app sets, draws them simply and reports taps on entries to the selection listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T> extends View {
    public static final int PAINT_INFO = 1;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "No data";
    private OnChartValueSelectedListener listener;
    protected T data;
    protected Highlight highlight;
    private float downX;
    private float lastX;
    private boolean dragging;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setColor(0xFF888888);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12));
    }

    /** Only PAINT_INFO (the no-data text) is exposed. */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setNoDataText(String text) { noDataText = text; }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    /** Marker pop-ups are not drawn by this stand-in, whatever the setting. */
    public void setDrawMarkers(boolean enabled) {
    }

    /** Nothing is cached: the chart reads its data whenever it draws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Marks h (null clears the mark); with callListener, reports the entry at h or that nothing is selected. */
    public void highlightValue(Highlight h, boolean callListener) {
        highlight = h;
        Entry e = h == null || !hasData() ? null : entryFor(h);
        if (callListener && listener != null) {
            if (e == null) listener.onNothingSelected();
            else listener.onValueSelected(e, h);
        }
        invalidate();
    }

    protected abstract boolean hasData();

    protected abstract void drawData(Canvas canvas);

    /** The entry a highlight points at, or null. */
    protected abstract Entry entryFor(Highlight h);

    /** The entry under a touch point, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    /** Label and colour of each legend item. */
    protected abstract List<Pair<String, Integer>> legendEntries();

    /** A horizontal drag by dx pixels; no effect by default. */
    protected void onDrag(float dx, float x, float y) {
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Height the legend takes at the bottom. */
    protected float legendHeight() {
        return legend.isEnabled() ? dp(16) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            if (noDataText != null) canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        drawData(canvas);
        paint.setTextSize(dp(10));
        paint.setColor(0xFF000000);
        float baseline = getHeight() - getPaddingBottom() - dp(4);
        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - dp(4), baseline, paint);
        }
        if (!legend.isEnabled()) return;
        paint.setTextAlign(Paint.Align.LEFT);
        float x = getPaddingLeft() + dp(4);
        for (Pair<String, Integer> item : legendEntries()) {
            if (item.first == null || item.first.isEmpty()) continue;
            paint.setColor(item.second);
            canvas.drawRect(x, baseline - dp(8), x + dp(8), baseline, paint);
            paint.setColor(0xFF000000);
            canvas.drawText(item.first, x + dp(11), baseline, paint);
            x += dp(19) + paint.measureText(item.first);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    onDrag(ev.getX() - lastX, ev.getX(), ev.getY());
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    if (hasData()) highlightValue(highlightAt(ev.getX(), ev.getY()), true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
