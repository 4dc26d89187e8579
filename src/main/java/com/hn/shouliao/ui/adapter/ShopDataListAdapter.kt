/*
 * Lists goods items one per row: each ViewHolder inflates layout_shop_list_item and, on bind,
 * fills a GoodsInfoItem's name, monthly sales, price and Glide-loaded cover into views it finds
 * lazily.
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

class ShopDataListAdapter( context: Context) :  AppAdapter<GoodsInfoItem>( context) {

    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager( context: Context): RecyclerView.LayoutManager {
        // A span count of 1 gives each item a full-width row, so the grid acts as a vertical list.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_shop_list_item) {
        /**
         * Each view is looked up once on first access, then cached for this holder; the !! in
         * onBindView throws if the layout lacks the id.
         */
        private val item_iv: ImageView? by lazy { findViewById<ImageView>(R.id.item_iv) }
        private val item_title: TextView? by lazy { findViewById<TextView>(R.id.item_title) }
        private val atv_sell_num: TextView? by lazy { findViewById<TextView>(R.id.atv_sell_num) }
        private val tv_price: TextView? by lazy { findViewById<TextView>(R.id.tv_price) }

        override fun onBindView(position: Int) {
            val model = getItem(position) as GoodsInfoItem?

            item_title!!.text = getItem(position)?.name
            atv_sell_num!!.text = "月销" + getItem(position)?.sell_num + "件"
            tv_price!!.text =
                String.format("%.2f", getItem(position)?.let { it.price/100.0  })
            getItem(position)?.let {
                GlideApp.with(getContext())
                    .load(it.cover)
                    .transform( MultiTransformation(CenterCrop(), RoundedCorners(getContext().resources.getDimension(R.dimen.dp_6).toInt())))
                    .into(item_iv!!)
            }

        }
    }
}
