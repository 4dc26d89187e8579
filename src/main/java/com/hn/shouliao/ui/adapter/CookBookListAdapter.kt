/*
 * Two kinds of row share one card in a one-column list: each row shows a recipe item from the
 * adapter's data, plus a service entry taken from the app-wide service data held by
 * AppApplication. onCreateViewHolder builds a ViewHolder, which inflates the row layout, and
 * RecyclerView then calls onBindView for each position it shows. The bind step fills the recipe
 * texts first, then the service name and image, then the recipe cover. Both images are loaded
 * through GlideApp with a center crop and 10dp rounded corners.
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
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.MyDataInfo

class CookBookListAdapter constructor(context: Context) : AppAdapter<MyDataInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }


    /**
     * A GridLayoutManager with a span count of 1 lays rows out as a single vertical column.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }


    /**
     * Views are looked up lazily on first access and then cached for the life of this holder, so a
     * recycled holder reuses the same lookups.
     */
    inner class ViewHolder : AppAdapter<MyDataInfo>.AppViewHolder(R.layout.layout_my_cook_book_list_item) {
        private val item_iv: ImageView? by lazy {
            findViewById(R.id.item_iv)
        }
        private val iv_service_img: ImageView? by lazy {
            findViewById(R.id.iv_service_img)
        }
        private val item_title: TextView? by lazy { findViewById(R.id.item_title) }
        private val item_name: TextView? by lazy { findViewById(R.id.item_name) }
        private val item_views: TextView? by lazy { findViewById(R.id.atv_views) }
        private val atv_service_name: TextView? by lazy { findViewById(R.id.atv_service_name) }
        override fun onBindView(position: Int) {
            val item = getItem(position)

            item_title?.setText(item?.title)
            item_name?.setText(item?.subtitle)
            item_views?.setText(item?.views.toString())


            // The service block runs only when the shared service list has entries, so the modulo
            // below never divides by zero.
            if (ValueUtils.isListNotEmpty(AppApplication.getServiceData()?.data)) {
                val size = AppApplication.getServiceData()?.data?.size

                // Service entries are reused cyclically across list positions
                val get = AppApplication.getServiceData()?.data?.get(position % size!!)
                if (ValueUtils.isNotEmpty(get)) {

                    val name = get?.title?.contains("老师")
                    // Only the part of the title before the first "老师" is shown, so a title of the
                    // form X老师Y shows X. The empty-string branch clears text left over from a
                    // previous position when this holder is recycled.
                    if (name!!) atv_service_name?.setText(get?.title?.substring(0, get?.title?.indexOf("老师")!!)) else atv_service_name?.setText("")

                    GlideApp.with(context)
                            .load(get?.cover)
                            .transform(
                                    MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(context.resources.getDimension(R.dimen.dp_10).toInt())
                                    )
                            )
                            .into(iv_service_img!!)
                }
            }

            // The cover is loaded only for a non-null item. If the item is null, the image view
            // keeps whatever it last showed.
            if (item != null) {
                GlideApp.with(context)
                        .load(item.cover)
                        .transform(
                                MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(context.resources.getDimension(R.dimen.dp_10).toInt())
                                )
                        )
                        .into(item_iv!!)
            }
        }
    }


}
