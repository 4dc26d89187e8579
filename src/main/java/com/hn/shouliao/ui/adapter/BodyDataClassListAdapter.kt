/*
 * Shows a single-column list of BodyFatItemData titles and marks the selected entry with an
 * indicator view. Selection is read only from each item's isSelect at bind time, so whoever
 * changes that field must rebind the row for the marker to move.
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
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData

class BodyDataClassListAdapter constructor(context: Context) : AppAdapter<BodyFatItemData>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_body_data_class_list_item) {
        private val v_isShow:View? by  lazy { findViewById(R.id.v_isShow) }
        private val atv_title: TextView? by  lazy { findViewById(R.id.atv_title) }
        override fun onBindView(position: Int) {
            val itemData: BodyFatItemData? = getItem(position)
            val atv_title = atv_title
            atv_title?.text = itemData?.title
            // Only isSelect == true shows the marker; false, null or a null item hides it.
            // INVISIBLE keeps the view's space, so the title does not shift when selection
            // changes.
            if (itemData?.isSelect == true){
                v_isShow?.visibility = View.VISIBLE
            }else{
                v_isShow?.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * With a single column, the titles stack vertically.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }


}
