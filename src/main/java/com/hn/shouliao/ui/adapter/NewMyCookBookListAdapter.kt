/*
 * Binds MyDataInfo recipes into single-column rows that show the name, a calorie line, a view
 * count and a rounded picture. Each row is also paired with one entry of the shared
 * AppApplication.serviceData list, which supplies a second rounded image and a name cut from that
 * entry's title. The pairing depends only on position, so a row shows the same service entry as
 * long as that shared list is unchanged.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.MyDataInfo

class NewMyCookBookListAdapter (context: Context): AppAdapter<MyDataInfo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder()

    override fun generateDefaultLayoutManager(context: Context) = GridLayoutManager(context, 1)

    inner class ViewHolder: AppViewHolder(R.layout.layout_new_my_cook_book_list_item){
        private val item_iv: ImageView? by lazy { findViewById(R.id.item_iv) }
        private val iv_service_img: ImageView? by lazy { findViewById(R.id.iv_service_img) }
        private val item_title: TextView? by lazy { findViewById(R.id.item_title) }
        private val item_name: TextView? by lazy { findViewById(R.id.item_name) }
        private val item_views: TextView? by lazy { findViewById(R.id.atv_views) }
        private val atv_service_name: TextView? by lazy { findViewById(R.id.atv_service_name) }

        override fun onBindView(position: Int) {
           val data = getItem(position)
            item_title?.text = getItem(position)?.name
            // A calorie value of 120 is shown as "120kcal 100克", and the text after the number is
            // fixed.
            item_name?.text = "${getItem(position)?.calorie}kcal 100克"
            item_views?.text = "${getItem(position)?.views}"
            var serviceData: List<MyDataInfo>? = AppApplication.serviceData?.data
            // When the shared list is null or empty, this bind leaves the service image and name
            // untouched.
            if (ValueUtils.isListNotEmpty(serviceData)){
                // serviceIndex holds the list size. With 3 entries, positions 0, 1, 2, 3 and 4 use
                // entries 0, 1, 2, 0 and 1.
                val serviceIndex: Int? = AppApplication.serviceData?.data?.size
                // Service entries are cycled through by list position
                var item: MyDataInfo? = AppApplication.serviceData?.data?.get(position % serviceIndex!!)
                if(ValueUtils.isNotEmpty(item)){
                    // The service name is set only for titles containing "老师". The text before it
                    // is kept, so "X老师Y" shows "X". Other titles clear atv_service_name.
                    if(item?.title?.contains("老师")!!){
                        atv_service_name?.text = item?.title?.substring(0, item?.title?.indexOf("老师")!!)
                    } else {
                        atv_service_name?.text = ""
                    }
                    // CenterCrop runs before RoundedCorners, so the corners are rounded on the
                    // cropped image. The radius is the dp_10 dimension truncated to whole pixels.
                    GlideApp.with(context).load(item?.cover).transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_10).toInt()))).into(iv_service_img!!)
                }
            }
            if (data != null) {
                // The recipe picture uses the same crop-then-round transform and is loaded only
                // when the item is non-null.
                GlideApp.with(context).load(data.pic).transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_10).toInt()))).into(item_iv!!)
            }
        }
    }
}
