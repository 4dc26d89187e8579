/*
 * Shows food calorie categories in a one-column grid. Each row shows the category name, a cover
 * image loaded with Glide, and a highlighted background when the category is marked selected.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.CalorieCateData

class FoodCaloriesClassListAdapter(context: Context) : AppAdapter<CalorieCateData>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        // A span count of 1 makes the grid lay rows out as a single column.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<CalorieCateData>.AppViewHolder(R.layout.layout_my_food_calories_class_list_item) {

        private val aiv_img by lazy { findViewById<ImageView?>(R.id.aiv_img) }
        private val atv_title by lazy { findViewById<TextView?>(R.id.atv_title) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.name

            if (item != null) {
                // The !! throws if the row layout has no aiv_img view.
                GlideApp.with(context).load(item.cover).into(aiv_img!!)

                // Both branches set the background because holders are recycled. Without the null
                // reset, a row bound after a selected one would keep its highlight.
                if (item.isSelect) {
                    itemView.background = getDrawable(R.drawable.user_login_reg_bg_22)
                } else {
                    itemView.background = null
                }
            }
        }
    }
}
