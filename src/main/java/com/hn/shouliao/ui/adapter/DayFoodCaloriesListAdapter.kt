/*
 * Shows FootInfoData entries in a one-column list, with one row per entry holding an image, a
 * title, a description and a heat value labelled in kilocalories. Each view is looked up lazily
 * the first time it is used and then kept by the holder. The image is loaded through GlideApp into
 * the row's image view.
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
import com.hn.shouliao.ui.device.devicelist.FootInfoData

class DayFoodCaloriesListAdapter(context: Context) : AppAdapter<FootInfoData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }
    /**
     * Each holder inflates R.layout.layout_week_food_calories_list_item and binds one entry.
     */
    inner class ViewHolder: AppAdapter<FootInfoData>.AppViewHolder(R.layout.layout_week_food_calories_list_item) {
        private val aiv_img :ImageView ? by lazy { findViewById(R.id.aiv_img) }
        private val atv_title : TextView? by lazy { findViewById(R.id.atv_title) }
        private val atv_desc : TextView? by lazy { findViewById(R.id.atv_desc) }
        private val atv_content : TextView? by lazy { findViewById(R.id.atv_content) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            item.let {
                // Reads the same entry again, so itemFootInfoData and item refer to the same
                // object.
                val itemFootInfoData = getItem(position)
                atv_title?.text = itemFootInfoData?.title
                atv_desc?.text = itemFootInfoData?.desc
                // The heat value is followed by the kilocalorie unit, so a heat of 250 shows as
                // "250千卡"; a null heat shows as "null千卡".
                atv_content?.text = "${itemFootInfoData?.heat}千卡"
                // The image load is skipped when the entry is null, but the non-null assertion
                // still throws if the layout has no aiv_img view.
                itemFootInfoData?.let {
                    GlideApp.with(context)
                        .load(itemFootInfoData?.pic)
                        .into(aiv_img!!)
                }

            }
        }

    }

    /**
     * A one-column grid, which lays out rows the same way as a vertical list.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context,1)
    }
}
