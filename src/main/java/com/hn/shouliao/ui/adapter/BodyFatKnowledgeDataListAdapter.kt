/*
 * Lists body-fat knowledge entries in a single column, each row with a title, a subtitle and a
 * cover image. Glide loads the cover from the item's cover value into the row's image view,
 * center-cropped and with rounded corners.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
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

class BodyFatKnowledgeDataListAdapter(context: Context) : AppAdapter<MyDataInfo?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<MyDataInfo?>.AppViewHolder(R.layout.layout_my_body_fat_knowledge_list_item) {

        private val itemIv: ImageView? by lazy { findViewById(R.id.item_iv) }
        private val itemTitle: TextView? by lazy { findViewById(R.id.item_title) }
        private val itemName: TextView? by lazy { findViewById(R.id.item_name) }

        override fun onBindView(position: Int) {
            itemTitle?.text = getItem(position)?.title
            itemName?.text = getItem(position)?.subtitle

            val item = getItem(position)
            if (item != null) {
                // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
                // image that fills the view. getDimension returns pixels as a float, and toInt
                // drops the fraction, so 10.5 becomes 10.
                GlideApp.with(context).load(item.cover).transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(
                        R.dimen.dp_10).toInt()))).into(itemIv!!)
            }
        }
    }
}
