// Stand-in for MPAndroidChart's ILineDataSet: a line data set as the chart and the app's loops see it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds only the members the app and this renderer use; MPAndroidChart's interface extends a chain
 * of data set interfaces with many more.
 */
public interface ILineDataSet {
    // called by the app
    void setDrawValues(boolean enabled);

    void setValueFormatter(ValueFormatter formatter);

    // read by the chart and its renderer
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    LineDataSet.Mode getMode();

    int getColor();

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    IFillFormatter getFillFormatter();

    Drawable getFillDrawable();

    int getFillColor();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();

    boolean isDrawIconsEnabled();

    boolean isHighlightEnabled();

    int getHighLightColor();

    DashPathEffect getDashPathEffectHighlight();

    float getFormLineWidth();

    DashPathEffect getFormLineDashEffect();

    float getFormSize();
}
