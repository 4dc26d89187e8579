package com.hn.shouliao.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.Arrays;

/**
 * Line renderer that can colour the line by value band ("heart line"): with
 * setHeartLine(true, a, b, c, colors) the three values are the band limits (in any order) and the
 * four colours are used below the lowest limit, between the limits and above the highest one.
 */
public class MyLineChartRenderer extends LineChartRenderer {

    private boolean mHeartLine;
    private final float[] mLimits = new float[3];
    private int[] mColors;

    public MyLineChartRenderer(LineChart chart) {
        super(chart);
    }

    public void setHeartLine(boolean enabled, int medium, int larger, int limit, int[] colors) {
        mHeartLine = enabled && colors != null && colors.length >= 4;
        mLimits[0] = medium;
        mLimits[1] = larger;
        mLimits[2] = limit;
        Arrays.sort(mLimits);
        mColors = colors;
        mChart.invalidate();
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet set) {
        if (!mHeartLine) {
            super.drawDataSet(c, set);
            return;
        }
        int count = visibleCount(set);
        if (count == 0) {
            return;
        }
        Path line = linePath(set, count);
        if (set.isDrawFilledEnabled() && count > 1) {
            drawFill(c, set, line, count);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        mRenderPaint.setShader(bandShader());
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setShader(null);
        mRenderPaint.setPathEffect(null);
        if (set.isDrawCirclesEnabled()) {
            drawCircles(c, set, count);
        }
        if (set.isDrawIconsEnabled()) {
            drawIcons(c, set, count);
        }
    }

    /**
     * A vertical gradient with hard steps at the pixel rows of the band limits, so each part of
     * the line takes the colour of the band it lies in.
     */
    private Shader bandShader() {
        RectF content = mChart.getContentRect();
        float top = content.top;
        float height = Math.max(1f, content.bottom - content.top);
        // From the top of the chart (highest values) down: colours[3] … colours[0].
        int[] colors = new int[8];
        float[] positions = new float[8];
        float previous = 0f;
        for (int band = 0; band < 4; band++) {
            float end = band < 3 ? clamp((mChart.getPixelForY(mLimits[2 - band]) - top) / height) : 1f;
            end = Math.max(previous, end);
            colors[band * 2] = mColors[3 - band];
            colors[band * 2 + 1] = mColors[3 - band];
            positions[band * 2] = previous;
            positions[band * 2 + 1] = end;
            previous = end;
        }
        return new LinearGradient(0, top, 0, top + height, colors, positions, Shader.TileMode.CLAMP);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
