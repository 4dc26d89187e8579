/*
 * Lists cook-book classes in a single column, each row showing the class name and a cover image
 * that Glide fetches from the item's pic value. The view holder looks up its views lazily and sets
 * both the text and the image again on every bind.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.ClassListItem

class CookBookClassListAdapter(context: Context) : AppAdapter<ClassListItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_cook_book_class_list_item) {
        private val atv_title by lazy { findViewById<TextView>(R.id.item_title) }
        private val aiv_cover by lazy { findViewById<AppCompatImageView>(R.id.aiv_cover) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_title?.text = item?.name
            // Glide ties the request to the context's lifecycle and replaces any load still
            // pending on a recycled cover view, so an older image does not land in the new row.
            GlideApp.with(context)
                .load(item?.pic)
                .into(aiv_cover!!)
            item?.isSelect
        }

    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

}
