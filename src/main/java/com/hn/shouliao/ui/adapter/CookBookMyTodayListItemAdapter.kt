/*
 * Rows of today's food entries are shown in a one-column list. Each row shows the entry's name,
 * its calories per 100 grams and a rice-bowl equivalent, with a picture loaded through GlideApp.
 * onCreateViewHolder makes a ViewHolder for the row layout, and onBindView fills it from the item
 * at each position.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.MyDataInfo

class CookBookMyTodayListItemAdapter(context: Context) : AppAdapter<MyDataInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder()
    }


    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A span count of 1 gives one full-width item per row.
        return GridLayoutManager(context, 1)
    }


    /**
     * Each view reference resolves on first use and is then reused across binds of this holder.
     */
    inner class ViewHolder : AppAdapter<MyDataInfo>.AppViewHolder(R.layout.layout_cook_book_today_my_list_item) {
        private val item_title: TextView? by lazy {
            findViewById(R.id.item_title)
        }
        private val item_name: TextView? by lazy {
            findViewById(R.id.item_name)
        }
        private val atv_rice: TextView? by lazy {
            findViewById(R.id.atv_rice)
        }
        private val item_iv: AppCompatImageView? by lazy {
            findViewById(R.id.item_iv)
        }

        override fun onBindView(position: Int) {
            val item = getItem(position)

            item_title?.setText(item?.name)
            // The calorie value gets a fixed "kcal 100克" suffix, so a calorie of 120 reads
            // "120kcal 100克".
            item_name?.setText("${item?.calorie}kcal 100克")
            // The rice value is wrapped in a "roughly equals N bowls of rice" phrase, so a rice of
            // 2 reads "约等于2碗米饭".
            atv_rice?.setText("约等于${item?.rice}碗米饭")

            // Unlike the texts above, the picture load runs even when the item is null, passing a
            // null source to Glide. The corners are cut at 8dp after the center crop.
            GlideApp.with(context)
                    .load(item?.pic)
                    .transform(
                            MultiTransformation(
                                    CenterCrop(),
                                    RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                            )
                    )
                    .into(item_iv!!)


        }


    }


}
