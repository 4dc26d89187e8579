/*
 * Shows the user's body-fat scales in a single-column list, one row per scale with its name and
 * icon.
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
import com.hn.shouliao.ui.device.devicelist.MyBodyFatScale

class BodyFatScaleDataListAdapter(context: Context) : AppAdapter<MyBodyFatScale?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<MyBodyFatScale?>.AppViewHolder(R.layout.layout_my_body_fat_scale_list_item) {

        private val aivImg: ImageView? by lazy { findViewById(R.id.aiv_img) }
        private val atvTitle: TextView? by lazy { findViewById(R.id.atv_title) }

        override fun onBindView(position: Int) {
            atvTitle!!.text = getItem(position)?.name
            // The icon is set only for a non-null item, and iconImg is used as a drawable resource
            // id.
            getItem(position)?.let {
                aivImg?.setImageDrawable(getDrawable(it.iconImg))
            }
        }
    }
}
