/*
 * Binds a list of Ingredients into single-column rows, each showing the name, the weight with a
 * gram suffix and a cover picture loaded through Glide from the item's pic. Each ViewHolder looks
 * up its views lazily on first use, and onBindView fills them again for every position it is
 * given.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.Ingredients

class NewCookBookMainListAdapter (context: Context):AppAdapter<Ingredients>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder()

    /**
     * A grid with one span lays the rows out as a plain vertical list.
     */
    override fun generateDefaultLayoutManager(context: Context) = GridLayoutManager(context, 1)

    inner class ViewHolder: AppViewHolder(R.layout.layout_new_cook_book_main_list_item){
        private val atv_nane: TextView? by lazy { findViewById(R.id.atv_nane) }
        private val atv_desc: TextView? by lazy { findViewById(R.id.atv_desc) }
        private val aiv_cover: AppCompatImageView? by lazy { findViewById(R.id.aiv_cover) }

        override fun onBindView(position: Int) {
           val data = getItem(position)
            atv_nane?.text =getItem(position)?.name
            // A weight of 250 is shown as "250g".
            atv_desc?.text ="${getItem(position)?.weight}g"
            GlideApp.with(context).load(getItem(position)?.pic).into(aiv_cover!!)
        }
    }
}
