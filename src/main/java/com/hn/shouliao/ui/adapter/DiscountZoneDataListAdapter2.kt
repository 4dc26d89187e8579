/*
 * Shows a list of GoodsInfoItem as rows in a one-column grid, each row with a cover image, name,
 * description and price. onCreateViewHolder makes a new ViewHolder for each row, and that holder
 * finds its views lazily the first time it binds. onBindView fetches the item at the given
 * position and fills the views. The cover is loaded through Glide.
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

class DiscountZoneDataListAdapter2 (context: Context) : AppAdapter<GoodsInfoItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A span count of 1 makes the grid act as a single vertical column.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppViewHolder(R.layout.body_discount_zone_list_item2) {
        private val aiv_img by lazy {
            findViewById<ImageView>(R.id.aiv_img)
        }
        private val atv_title by lazy {
            findViewById<TextView>(R.id.atv_title)
        }
        private val atv_flag by lazy {
            findViewById<TextView>(R.id.atv_flag)
        }

        private val atv_price by lazy {
            findViewById<TextView>(R.id.atv_price)
        }

        override fun onBindView(position: Int) {
           val data=getItem(position)
            val item=getItem(position)
            atv_title!!.text=item?.name
            atv_flag!!.text=item?.desc
            // The price is divided by 100.00 and formatted to two decimals after a fullwidth yen
            // sign, so 1999 shows as ￥19.99. If the item or its price is null, the format prints
            // "null" after the sign.
            atv_price!!.text="\uFFE5${String.format("%.2f", item?.price?.div(100.00))}"
            if(item!=null) {
                // A null item skips loading, so a recycled row keeps its previous image. Glide
                // crops to center first, then rounds the corners by dp_6, which is truncated to
                // whole pixels.
                GlideApp.with(context).load(item.cover).transform(
                    MultiTransformation(
                        CenterCrop(), RoundedCorners(
                            context.resources.getDimension(R.dimen.dp_6).toInt()
                        )
                    )
                ).into(aiv_img!!)
            }
        }
    }



}
