// Stand-in for MPAndroidChart's AxisBase: range (set or taken from the data), labels, grid and limit lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {};

    private ValueFormatter valueFormatter;
    private int gridColor = Color.GRAY;
    private DashPathEffect gridDash;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private boolean limitLinesBehindData;
    private float granularity;
    private int labelCount = 6;
    private boolean forceLabels;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum;

    public ValueFormatter getValueFormatter() { return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public int getGridColor() { return gridColor; }

    public void setGridColor(int color) { gridColor = color; }

    public DashPathEffect getGridDashPathEffect() { return gridDash; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }

    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }

    public boolean isDrawLimitLinesBehindDataEnabled() { return limitLinesBehindData; }

    public void setDrawLimitLinesBehindData(boolean enabled) { limitLinesBehindData = enabled; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public List<LimitLine> getLimitLines() { return limitLines; }

    public void addLimitLine(LimitLine line) { limitLines.add(line); }

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float min) { customMin = true; axisMinimum = min; }

    public float getAxisMaximum() { return axisMaximum; }

    public void setAxisMaximum(float max) { customMax = true; axisMaximum = max; }

    /** Takes the range from the data where it was not set; spaceFraction widens the data range on both ends. */
    public void calculate(float dataMin, float dataMax, float spaceFraction) {
        float range = Math.abs(dataMax - dataMin);
        float space = range == 0f ? 1f : range * spaceFraction;
        if (!customMin) axisMinimum = dataMin - space;
        if (!customMax) axisMaximum = dataMax + space;
        if (axisMaximum <= axisMinimum) {
            if (!customMax) axisMaximum = axisMinimum + 1f;
            else if (!customMin) axisMinimum = axisMaximum - 1f;
        }
    }

    /** The values at which labels (and grid lines) are drawn. */
    public float[] getLabelValues() {
        float min = axisMinimum, max = axisMaximum, range = max - min;
        if (range <= 0f) return new float[]{min};
        if (forceLabels) {
            float[] out = new float[labelCount];
            for (int i = 0; i < labelCount; i++) out[i] = min + range * i / (labelCount - 1);
            return out;
        }
        // This stub takes the plain range divided by the label count less one, and only rounds it
        // up to a multiple of the granularity. The library first rounds the interval to a round
        // number with one significant digit before applying granularity, so its label positions
        // can differ from the ones here.
        float step = range / (labelCount - 1);
        if (granularity > 0f) step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        float first = (float) Math.ceil(min / step) * step;
        List<Float> values = new ArrayList<>();
        for (float v = first; v <= max + step * 1e-3f && values.size() < 50; v += step) values.add(v);
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i);
        return out;
    }
}
