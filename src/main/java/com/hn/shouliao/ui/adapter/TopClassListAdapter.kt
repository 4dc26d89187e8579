/*
 * Shows ClassListItem entries as rows that display each item's name, and marks the selected one
 * with a visible indicator view and _0CC4C4 text. Unselected rows hide the indicator and use
 * color_666666 text.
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
import com.hn.shouliao.ui.device.devicelist.ClassListItem

class TopClassListAdapter(context: Context) : AppAdapter<ClassListItem>(context){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder: AppViewHolder(R.layout.layout_top_class_list_item){

        /**
         * The view is looked up once, on first access. It stays null if the layout lacks the id,
         * which is why every use goes through `?.`.
         */
        private val v_isShow: View? by lazy {findViewById(R.id.v_isShow)}
        private val atv_title:TextView? by lazy { findViewById(R.id.atv_title)  }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.name

            // A null item or a false isSelect takes the else branch, so a recycled holder is
            // always reset.
            if ( item?.isSelect == true){
                v_isShow?.visibility = View.VISIBLE
                atv_title?.setTextColor(getColor(R.color._0CC4C4))
            } else {
                v_isShow?.visibility = View.GONE
                atv_title?.setTextColor(getColor(R.color.color_666666))
            }

        }
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A span count of 1 gives one item per row, like a vertical list.
        return GridLayoutManager(context,1);
    }
}
