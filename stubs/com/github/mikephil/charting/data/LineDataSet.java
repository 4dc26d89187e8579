// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how the line, circles, fill, values and
// highlight are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * Has only two of MPAndroidChart's modes; the library also has STEPPED and CUBIC_BEZIER.
     */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private List<Entry> values;
    private final String label;
    private float xMin, xMax, yMin, yMax;

    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(140, 234, 255);
    /**
     * Defaults to 1 dp, unlike MPAndroidChart's 2.5.
     */
    private float lineWidth = 1f;
    private DashPathEffect dashPathEffect;
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    /**
     * Defaults to 4 dp, unlike MPAndroidChart's 8.
     */
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;
    private int fillColor = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private boolean drawIcons = true;
    private boolean highlightEnabled = true;
    private int highLightColor = Color.rgb(255, 187, 115);
    private DashPathEffect highlightDash;
    private float formLineWidth = 3f;
    private DashPathEffect formLineDashEffect;
    private float formSize = 8f;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
        notifyDataSetChanged();
    }

    public List<Entry> getValues() { return values; }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<>() : values;
        notifyDataSetChanged();
    }

    /** Recomputes the x and y range after the entries changed. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }

    @Override public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }

    @Override public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }

    @Override public float getLineWidth() { return lineWidth; }
    /**
     * Stores the width as given, unlike MPAndroidChart, which clamps it to 0 to 10 and converts dp
     * to pixels.
     */
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    @Override public DashPathEffect getDashPathEffect() { return dashPathEffect; }
    public void disableDashedLine() { dashPathEffect = null; }

    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    @Override public int getCircleColor() { return circleColor; }
    public void setCircleColor(int color) { circleColor = color; }

    @Override public float getCircleRadius() { return circleRadius; }
    /**
     * Takes any radius and keeps it in dp, unlike MPAndroidChart, which ignores radii below 1 and
     * converts to pixels.
     */
    public void setCircleRadius(float radius) { circleRadius = radius; }

    @Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    @Override public IFillFormatter getFillFormatter() { return fillFormatter; }
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }

    @Override public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }

    @Override public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; fillDrawable = null; }

    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    @Override public void setDrawValues(boolean enabled) { drawValues = enabled; }

    /**
     * Gives null until a formatter is set, unlike MPAndroidChart, which then returns its default
     * formatter.
     */
    @Override public ValueFormatter getValueFormatter() { return valueFormatter; }
    @Override public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    @Override public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { valueTextColor = color; }

    @Override public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = size; }

    @Override public boolean isDrawIconsEnabled() { return drawIcons; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }

    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    @Override public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }

    @Override public DashPathEffect getDashPathEffectHighlight() { return highlightDash; }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override public float getFormLineWidth() { return formLineWidth; }
    public void setFormLineWidth(float width) { formLineWidth = width; }

    @Override public DashPathEffect getFormLineDashEffect() { return formLineDashEffect; }
    public void setFormLineDashEffect(DashPathEffect effect) { formLineDashEffect = effect; }

    @Override public float getFormSize() { return formSize; }
    public void setFormSize(float size) { formSize = size; }
}
