/*
 * Lists goods class names in one column and marks the selected class. A selected row gets red text
 * and a visible indicator view; any other row gets grey text and a hidden indicator.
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
import com.hn.shouliao.ui.device.devicelist.GoodsClassInfo

class GoodsClassDataListAdapter(context: Context) : AppAdapter<GoodsClassInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<GoodsClassInfo>.AppViewHolder(R.layout.layout_goods_class_list_item) {

        private val atv_title by lazy { findViewById<TextView?>(R.id.atv_title) }
        private val v_isShow by lazy { findViewById<View?>(R.id.v_isShow) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.name
            // A null item takes the unselected branch, so its row shows the grey, unmarked style.
            if (item != null && item.isSelect) {
                atv_title?.setTextColor(Color.parseColor("#EB0E26"))
                v_isShow?.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the indicator's space in the layout, so the title does not shift
                // when the selection changes.
                v_isShow?.visibility = View.INVISIBLE
                atv_title?.setTextColor(Color.parseColor("#3E3E3E"))
            }
        }
    }

}
