/*
 * Fills a single-column list of calendar days from body-fat data, one row per item, showing the
 * day number and an icon. On each bind the day's stored weight picks between the selected and
 * unselected icon, so the icon marks the days that carry a recorded weight.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatData

/**
 *  体脂报告日历列表适配器
 */
class BodyFatWeeklyReportListAdapter(context: Context) : AppAdapter<BodyFatData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_my_book_day_weight_list_item) {
        private val aiv_img by lazy { findViewById<AppCompatImageView>(R.id.aiv_img) }
        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.myDay.toString()
            // Any weight above zero counts as recorded, while a weight of 0 shows the unselected
            // icon. The item's bodyFatInfo and its weight must be non-null.
            if ((item?.bodyFatInfo?.weight!!) > 0) {
                aiv_img?.setImageDrawable(getDrawable(R.mipmap.ic_book_day_weight_selceted))
            } else {
                aiv_img?.setImageDrawable(getDrawable(R.mipmap.ic_book_day_weight_unselcet))
            }
        }

    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

}
