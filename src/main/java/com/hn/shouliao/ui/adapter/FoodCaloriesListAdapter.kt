/*
 * Shows food entries in a one-column list. Each row fills a title, description and content text,
 * loads the cover image with Glide, and highlights its background when the entry is marked
 * selected.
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
import com.hn.shouliao.ui.device.devicelist.MyDataInfo

class FoodCaloriesListAdapter(context: Context) : AppAdapter<MyDataInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<MyDataInfo>.AppViewHolder(R.layout.layout_my_food_calories_list_item) {

        private val aiv_img by lazy { findViewById<ImageView?>(R.id.aiv_img) }
        private val atv_title by lazy { findViewById<TextView?>(R.id.atv_title) }
        /**
         * Each lazy lookup runs findViewById once per holder on first bind, and later binds of the
         * recycled holder reuse the cached view.
         */
        private val atv_desc by lazy { findViewById<TextView?>(R.id.atv_desc) }
        private val atv_content by lazy { findViewById<TextView?>(R.id.atv_content) }
        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.title
            atv_desc?.text = item?.desc
            // With a null item all three texts are cleared, but the image and background keep
            // whatever an earlier bind left.
            atv_content?.text = item?.content
            if (item != null) {
                GlideApp.with(context).load(item.cover).into(aiv_img!!)

                // Setting the background in both branches keeps a recycled holder from carrying
                // over the previous item's selection highlight.
                if (item.isSelect) {
                    itemView.background = getDrawable(R.drawable.user_login_reg_bg_22)
                } else {
                    itemView.background = null
                }
            }
        }
    }
}
