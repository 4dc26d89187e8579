/*
 * Lists FatLossPurpose entries as picker rows in one column, showing only each entry's title in
 * tv_picker_name.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.FatLossPurpose

/**
 * 选择器的Values实体适配器类型
 */
class SelectAgeDataListAdapter(context: Context) : AppAdapter<FatLossPurpose>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Span count 1 puts each picker value on its own row.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<FatLossPurpose>.AppViewHolder(R.layout.picker_item_bing) {

        private val tv_picker_name by lazy { findViewById<TextView>(R.id.tv_picker_name) }

        override fun onBindView(position: Int) {
            val data = getItem(position)
            // A null item sets null text, which the TextView shows as empty, so a reused row does
            // not keep an old title.
            tv_picker_name!!.text = data?.title
        }
    }
}
