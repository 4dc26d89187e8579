// Stand-in for MPAndroidChart's LineChartRenderer: draws a LineChart's data sets (line, fill, circles, icons), their
// values and the highlight lines, simply with Canvas. Subclasses (the app's MyLineChartRenderer) override these.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChartRenderer {
    protected final LineChart mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Takes the chart itself, unlike MPAndroidChart's constructor, which takes a data provider, an
     * animator and a view port handler.
     */
    public LineChartRenderer(LineChart chart) {
        mChart = chart;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
    }

    protected float dp(float v) {
        return v * mChart.getResources().getDisplayMetrics().density;
    }

    /** How many entries of the set are drawn at the current x animation phase. */
    protected int visibleCount(ILineDataSet set) {
        int n = set.getEntryCount();
        float phase = mChart.getPhaseX();
        return phase >= 1f ? n : Math.min(n, (int) Math.ceil(n * phase));
    }

    public void drawData(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        int count = visibleCount(set);
        if (count == 0) return;
        Path line = linePath(set, count);
        if (set.isDrawFilledEnabled() && count > 1) drawFill(c, set, line, count);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setPathEffect(null);
        if (set.isDrawCirclesEnabled()) drawCircles(c, set, count);
        if (set.isDrawIconsEnabled()) drawIcons(c, set, count);
    }

    /** The line through the first count entries, straight or as horizontal bezier curves. */
    protected Path linePath(ILineDataSet set, int count) {
        Path path = new Path();
        float prevX = 0f, prevY = 0f;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mChart.getPixelForX(e.getX()), y = mChart.getPixelForY(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (prevX + x) / 2f;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        return path;
    }

    protected void drawFill(Canvas c, ILineDataSet set, Path line, int count) {
        IFillFormatter formatter = set.getFillFormatter();
        // With no formatter this fills down to the left axis minimum; MPAndroidChart's data set
        // always has one, a default that picks the fill line from the data and axis range.
        float fillValue = formatter != null ? formatter.getFillLinePosition(set, mChart) : mChart.getAxisLeft().getAxisMinimum();
        float fillY = mChart.getPixelForY(fillValue);
        Path fill = new Path(line);
        fill.lineTo(mChart.getPixelForX(set.getEntryForIndex(count - 1).getX()), fillY);
        fill.lineTo(mChart.getPixelForX(set.getEntryForIndex(0).getX()), fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            RectF r = mChart.getContentRect();
            int save = c.save();
            c.clipPath(fill);
            drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(85);
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    protected void drawCircles(Canvas c, ILineDataSet set, int count) {
        float radius = dp(set.getCircleRadius());
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mChart.getPixelForX(e.getX()), y = mChart.getPixelForY(e.getY());
            mRenderPaint.setColor(set.getCircleColor());
            c.drawCircle(x, y, radius, mRenderPaint);
            if (set.isDrawCircleHoleEnabled()) {
                // The hole is always white and half the circle radius; MPAndroidChart takes both
                // from the data set's hole colour and hole radius.
                mRenderPaint.setColor(Color.WHITE);
                c.drawCircle(x, y, radius / 2f, mRenderPaint);
            }
        }
    }

    protected void drawIcons(Canvas c, ILineDataSet set, int count) {
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            Drawable icon = e.getIcon();
            if (icon == null) continue;
            int x = (int) mChart.getPixelForX(e.getX()), y = (int) mChart.getPixelForY(e.getY());
            int hw = Math.max(1, icon.getIntrinsicWidth()) / 2, hh = Math.max(1, icon.getIntrinsicHeight()) / 2;
            icon.setBounds(x - hw, y - hh, x + hw, y + hh);
            icon.draw(c);
        }
    }

    /** Draws each entry's value above its point. */
    public void drawValues(Canvas c) {
        RectF content = mChart.getContentRect();
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : mChart.getAxisLeft().getValueFormatter();
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4f);
            for (int i = 0, n = visibleCount(set); i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = mChart.getPixelForX(e.getX()), y = mChart.getPixelForY(e.getY());
                if (x < content.left || x > content.right) continue;
                String text = formatter.getFormattedValue(e.getY());
                if (text != null && !text.isEmpty()) c.drawText(text, x, y - lift, mValuePaint);
            }
        }
    }

    /** Draws the cross lines through each highlighted point. */
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        RectF content = mChart.getContentRect();
        for (Highlight h : indices) {
            ILineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = mChart.getEntryForHighlight(h);
            if (set == null || e == null || !set.isHighlightEnabled()) continue;
            float x = mChart.getPixelForX(e.getX()), y = mChart.getPixelForY(e.getY());
            if (x < content.left || x > content.right) continue;
            mHighlightPaint.setColor(set.getHighLightColor());
            // The width is fixed at 1 dp and both lines are always drawn; MPAndroidChart takes the
            // width from the data set and can turn either line off.
            mHighlightPaint.setStrokeWidth(dp(1f));
            mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
            Path p = new Path();
            p.moveTo(x, content.top);
            p.lineTo(x, content.bottom);
            p.moveTo(content.left, y);
            p.lineTo(content.right, y);
            c.drawPath(p, mHighlightPaint);
        }
    }
}
