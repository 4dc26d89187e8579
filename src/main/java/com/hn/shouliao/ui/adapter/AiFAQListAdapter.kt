/*
 * Shows a single-column list of MyDataInfo items, where each row sets only its title text from the
 * item at its position. The v_isShow view is looked up lazily, but this adapter never changes it.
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
import com.hn.shouliao.ui.device.devicelist.MyDataInfo

class AiFAQListAdapter constructor(context: Context) : AppAdapter<MyDataInfo?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_faq_class_list_item) {
        private val v_isShow:View? by  lazy { findViewById(R.id.v_isShow) }
        private val atv_title: TextView? by  lazy { findViewById(R.id.atv_title) }
        override fun onBindView(position: Int) {
            val itemData: MyDataInfo? = getItem(position)
            // The lazy property is read once into a local. A null item leaves the title text null.
            val atv_title = atv_title
            atv_title?.text = itemData?.title
        }
    }

    /**
     * With a single column, each row takes the full width.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }


}
