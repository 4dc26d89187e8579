/*
 * Receives value selection and clearing events from the chart library; both handlers leave all
 * state unchanged.
 */
package com.hn.shouliao.ui.fragment

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class ChartValueSelectedListener
    : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {}
}
