/*
 * Shows a one-column list of recommended goods, loading each item's cover with Glide into the
 * row's ImageView.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem

// 推荐商品列表适配器
class RecommendGoodsDataListAdapter(context: Context) : AppAdapter<GoodsInfoItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<GoodsInfoItem>.AppViewHolder(R.layout.layout_shop_recommend_goods_list_item) {

        private val aiv_img by lazy { findViewById<ImageView>(R.id.aiv_recommend_goods) }

        override fun onBindView(position: Int) {
            val data = getItem(position)
            // A null item starts no load, so the view keeps whatever it last showed.
            if (data != null) {
                // Center-crop runs before rounding, so the dp_6 corners are cut on the cropped
                // bitmap that fills the view. getDimension gives pixels as a float and toInt
                // truncates it, so 16.5 px becomes 16.
                GlideApp.with(context).load(data.cover)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_6).toInt())))
                    .into(aiv_img!!)
            }
        }
    }
}
