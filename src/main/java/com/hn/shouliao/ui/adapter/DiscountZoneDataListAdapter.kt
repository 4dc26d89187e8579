/*
 * Shows goods as one-column rows with a cover image, title, description and price. A ViewHolder
 * per row lazily finds its views, and binding reads the GoodsInfoItem at the position, sets its
 * texts and starts a Glide load of the cover. Price is shown as price divided by 100 with two
 * decimals in the default locale, so 1999 becomes 19.99, and a null item or price prints null.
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
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem

class DiscountZoneDataListAdapter(context: Context) : AppAdapter<GoodsInfoItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppViewHolder(R.layout.body_discount_zone_list_item) {

        /** 图片控件  */
        private val aiv_img: ImageView? by lazy { findViewById(R.id.aiv_img) }

        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }
        private val atv_flag by lazy { findViewById<TextView>(R.id.atv_flag) }
        private val atv_price by lazy { findViewById<TextView>(R.id.atv_price) }


        /**
         * With a null item the texts become null and no image load starts, so a recycled holder
         * keeps its previous picture.
         */
        override fun onBindView(position: Int) {
            getItem(position)
            val item = getItem(position)
            atv_title!!.text = item?.name
            atv_flag!!.text = item?.desc
            // price is stored in cents
            atv_price!!.text = ""+String.format("%.2f", item?.price?.div(100.0))
            // Glide ties the request to the context's lifecycle, and into() on a recycled view
            // replaces the earlier load there. CenterCrop runs before RoundedCorners, so the
            // corners are cut on the already-cropped image.
            item?.apply {
                GlideApp.with(context)
                    .load(this.cover)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_6).toInt())))
                    .into(aiv_img!!)
            }
        }
    }
}
