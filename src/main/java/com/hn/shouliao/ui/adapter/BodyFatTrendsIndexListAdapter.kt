/*
 * Binds one column per day of body-fat data, each showing a vertical progress bar, a weight label
 * and a day title. Each bind takes the stored weight, scales it down by 100 and uses it to decide
 * whether the bar and the label show. The isToday flag then picks the title text, its colour and
 * whether the weight label stays visible.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatData
import com.hn.shouliao.widget.VerticalProgress

class BodyFatTrendsIndexListAdapter(context: Context) : AppAdapter<BodyFatData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_my_body_fat_trends_list_item) {
        private val atv_weight by lazy { findViewById<TextView>(R.id.atv_weight) }
        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }
        private val vertical_progress by lazy { findViewById<VerticalProgress>(R.id.vertical_progress) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // The stored weight is divided by 100, so 6550 becomes 65.5 and prints as "65.5". The
            // item's bodyFatInfo.weight and progress must be non-null.
            val weight = item?.bodyFatInfo?.weight?.toFloat()!!.div(100f)
            vertical_progress?.progress = item?.progress!!
            if (weight > 0.0f) {
                vertical_progress?.visibility = View.VISIBLE
                atv_weight?.text = "%.1f".format(weight)
            } else {
                // INVISIBLE rather than GONE keeps the column's space, so days without a weight
                // stay aligned with the others.
                vertical_progress?.visibility = View.INVISIBLE
                atv_weight?.text = ""
            }
            if (item?.isToday!!) {
                atv_title?.text = "今"
                atv_title?.setTextColor(Color.parseColor("#FF30CACA"))
                atv_weight?.visibility = View.VISIBLE
            } else {
                atv_title?.text = item?.week.toString()
                atv_title?.setTextColor(Color.parseColor("#ff969696"))
                atv_weight?.visibility = View.INVISIBLE
            }
        }

    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

}
