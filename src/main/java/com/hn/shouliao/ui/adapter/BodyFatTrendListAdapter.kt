/*
 * Shows a single-column list of body-fat trend categories, each row a title whose look depends on
 * the item's isSelect flag. The adapter hands out one ViewHolder type, which reads its item by
 * position on each bind and recolours both the text and the row background, so a selection change
 * shows up only after the list rebinds the affected rows.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatTrendClass

class BodyFatTrendListAdapter(context: Context) : AppAdapter<BodyFatTrendClass>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_trend_top_class_list_item) {
        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }
        private val ll_trend_ by lazy { findViewById<LinearLayout>(R.id.ll_trend_) }
        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.name
            // Both branches set the colour and the background, so a recycled row never keeps the
            // selected look of the item it showed before.
            if (item?.isSelect == true) {
                atv_title?.setTextColor(getColor(R.color._071110))
                ll_trend_?.background = getDrawable(R.drawable.index_top_button_ripple_bg_31)
            } else {
                atv_title?.setTextColor(getColor(R.color.color_999999))
                ll_trend_?.background = getDrawable(R.drawable.index_top_button_ripple_bg_32)
            }
        }

    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }
}
