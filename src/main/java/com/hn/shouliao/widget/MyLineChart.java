package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * A line chart drawn by MyLineChartRenderer, so its line can be coloured by value band.
 */
public class MyLineChart extends LineChart {

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(new MyLineChartRenderer(this));
    }
}
