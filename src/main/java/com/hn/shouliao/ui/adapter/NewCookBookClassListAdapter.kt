/*
 * Shows each class item as a row with its name, a count label and a cover image loaded with Glide.
 * The base adapter creates holders through onCreateViewHolder and binds them with onBindView,
 * which reads the item at that position. The holder finds its views lazily, once per holder, and
 * uses a one-span grid.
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

class NewCookBookClassListAdapter(context: Context) : AppAdapter<ClassListItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<ClassListItem>.AppViewHolder(R.layout.layout_new_cook_book_class_list_item) {

        private val atv_nane by lazy { findViewById<TextView>(R.id.atv_nane) }
        private val atv_desc by lazy { findViewById<TextView>(R.id.atv_desc) }
        private val aiv_cover by lazy { findViewById<AppCompatImageView>(R.id.aiv_cover) }
        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_nane?.text = item?.name
            // The count gets the suffix 种 appended, so a count_num of 12 displays "12种".
            atv_desc?.text = "${item?.count_num}种"
            // Glide ties the request to the context, and loading into a reused ImageView replaces
            // that view's earlier request.
            GlideApp.with(context)
                .load(item?.pic)
                .into(aiv_cover!!)

            if (item?.isSelect == true) {

            }
        }
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 1)
}
