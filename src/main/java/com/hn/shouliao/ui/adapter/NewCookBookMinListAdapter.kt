/*
 * Binds Ingredients into single-column rows in their own text-only layout, showing each item's
 * name and weight and loading no image. Each ViewHolder looks up its views lazily once and reuses
 * them on later binds.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.Ingredients

class NewCookBookMinListAdapter (context: Context):AppAdapter<Ingredients>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder()

    override fun generateDefaultLayoutManager(context: Context) = GridLayoutManager(context, 1)

    inner class ViewHolder: AppViewHolder(R.layout.layout_new_cook_book_min_list_item){
        private val atv_nane: TextView? by lazy { findViewById(R.id.atv_nane) }
        private val atv_desc: TextView? by lazy { findViewById(R.id.atv_desc) }

        override fun onBindView(position: Int) {
           val data = getItem(position)
            atv_nane?.text =getItem(position)?.name
            // No unit is appended here, so a weight of 250 is shown as just "250".
            atv_desc?.text ="${getItem(position)?.weight}"
        }
    }
}
