/*
 * Chart selection listener whose value-selected and nothing-selected callbacks both have empty
 * bodies, so selecting chart points does nothing here.
 */
package com.hn.shouliao.ui.user

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class FatChartValueSelectedListener : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }


}
