/*
 * Shows FatLossPurpose entries as single-column rows with a title, an icon taken from iconId and a
 * selected or unselected look. Items come from the base AppAdapter through getItem, and each
 * ViewHolder fills its row in onBindView, so a change to isSelect() appears only after that row is
 * bound again.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.FatLossPurpose


class SelectHeightDataListAdapter(context: Context) : AppAdapter<FatLossPurpose>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A grid with a span count of 1 lays rows out one per line, like a vertical list.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<FatLossPurpose>.AppViewHolder(R.layout.select_height_data_list_item) {
        /**
         * Each view is looked up once, on first use, and then reused for later binds of this
         * holder.
         */
        private val aiv_img by lazy { findViewById<ImageView>(R.id.aiv_img) }
        private val aiv_img_flag by lazy { findViewById<ImageView>(R.id.aiv_img_flag) }
        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }
        private val rl_item by lazy { findViewById<RelativeLayout>(R.id.rl_item) }

        override fun onBindView(position: Int) {
            val myDataInfo = getItem(position)


            atv_title!!.text = getItem(position)?.title

            getItem(position)?.let { aiv_img?.setImageDrawable(getDrawable(it.iconId)) }

            // Selected items show the flag and the highlighted background
            if (getItem(position)?.isSelect() == true) {
                aiv_img_flag!!.visibility = View.VISIBLE
                rl_item?.background = getDrawable(R.drawable.user_login_reg_bg_17)
            } else {
                // Both branches set the flag and the background because holders are recycled;
                // INVISIBLE keeps the flag's space, so the row layout does not shift between
                // states.
                aiv_img_flag!!.visibility = View.INVISIBLE
                rl_item?.background = getDrawable(R.drawable.user_login_reg_bg_16)
            }

        }
    }
}
