/*
 * Shows MyDataInfo entries as single-column rows with a cover image, title, view count, content
 * text and a labelled description. Items come from the base AppAdapter through getItem, and each
 * ViewHolder inflates layout_home_server_user_list_item and fills every view in onBindView,
 * loading the cover through Glide.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.MyDataInfo


class ServiceDataListAdapter(context: Context) : AppAdapter<MyDataInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A span count of 1 gives one row per line.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<MyDataInfo>.AppViewHolder(R.layout.layout_home_server_user_list_item) {
        private val v_line by lazy { findViewById<View>(R.id.v_line) }
        private val mIconView by lazy { findViewById<ImageView>(R.id.item_iv) }
        private val mTitleView by lazy { findViewById<TextView>(R.id.item_name) }
        private val item_title by lazy { findViewById<TextView>(R.id.item_title) }
        private val atv_content by lazy { findViewById<TextView>(R.id.atv_content) }
        private val atv_desc by lazy { findViewById<TextView>(R.id.atv_desc) }

        override fun onBindView(position: Int) {

            val myDataInfo = getItem(position)

            // The first item has no divider line above it
            if (position == 0) {
                // Both branches are needed because a recycled holder may have been bound to
                // another position before.
                v_line?.setVisibility(View.GONE)
            } else {
                v_line?.setVisibility(View.VISIBLE)
            }
            mTitleView?.text = getItem(position)?.title
            // The count is shown with a plus sign, so views of 120 reads "120+".
            item_title?.text = getItem(position)?.views.toString() + "+"
            atv_content?.text = getItem(position)?.content
            // The description is prefixed with a fixed Chinese label.
            atv_desc?.text = "擅长：" + getItem(position)?.desc

            getItem(position)?.let {
                // Glide crops the cover to fill the view, then rounds its corners by
                // R.dimen.dp_10, which getDimension returns in pixels and toInt truncates.
                GlideApp.with(context)
                    .load(it.cover)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_10).toInt())))
                    .into(mIconView!!)
            }

        }
    }
}
