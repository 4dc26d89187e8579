// Stand-in for MPAndroidChart's YAxis: a vertical axis at the left or right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Older name of setAxisMaximum. */
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }
}
