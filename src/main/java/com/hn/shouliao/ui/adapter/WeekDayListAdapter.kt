/*
 * Shows WeekDay entries as a one-column list, each row with its name and an indicator view that is
 * visible only while the item's isSelect is true. The holder reads the selection straight from the
 * item on each bind, so a change to isSelect appears only once that row is bound again.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.WeekDay

class WeekDayListAdapter(context: Context) : AppAdapter<WeekDay>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_week_day_class_list_item) {

        private val v_isShow: View? by lazy { findViewById(R.id.v_isShow) }
        private val atv_title: TextView? by lazy { findViewById(R.id.atv_title) }

        override fun onBindView(position: Int) {
            val item = getItem(position) as WeekDay
            val data = getItem(position)
            atv_title?.text = data?.name

            // A null item counts as unselected.
            if (data != null && data.isSelect) {
                v_isShow?.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the indicator's space, so rows do not shift. This branch is also
                // needed because a recycled holder may still show an earlier selected state.
                v_isShow?.visibility = View.INVISIBLE
            }
        }
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }
}
