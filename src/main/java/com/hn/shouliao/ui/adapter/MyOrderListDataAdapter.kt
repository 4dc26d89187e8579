/*
 * Binds each UserOrderInfo into a row of a one-column order list, showing its date, status label,
 * goods title, unit price, quantity, total, cover image and a customer-service button. The adapter
 * creates an inner ViewHolder per row, and onBindView reads the item at the position and fills
 * every view from it.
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
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.glide.GlideRequests
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.UserOrderInfo
import com.hn.shouliao.ui.user.ChatActivity

class MyOrderListDataAdapter(context: Context)
    : AppAdapter<UserOrderInfo?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }


    /**
     * A GridLayoutManager with a span count of 1 places each row alone in its line, so the list
     * reads as a single vertical column.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppViewHolder(R.layout.my_order_list_item) {
        /**
         * Each view is looked up once, on first access, and the result is reused for every later
         * bind of this holder.
         */
        private val aiv_img: ImageView? by lazy { findViewById(R.id.aiv_img) }
        private val atv_date: TextView? by lazy { findViewById(R.id.atv_date) }
        private val atv_order_stats: TextView? by lazy { findViewById(R.id.atv_order_stats) }
        private val atv_title: TextView? by lazy { findViewById(R.id.atv_title) }
        private val tv_price: TextView? by lazy { findViewById(R.id.tv_price) }

        private val atv_goods_all_num: TextView? by lazy { findViewById(R.id.atv_goods_all_num) }
        private val atv_goods_all_price: TextView? by lazy { findViewById(R.id.atv_goods_all_price) }
        private val atv_call_service: TextView? by lazy { findViewById(R.id.atv_call_service) }
        private val atv_goods_num: TextView? by lazy { findViewById(R.id.atv_goods_num) }

        override fun onBindView(position: Int) {
            // info and item hold the same getItem(position) result, so num and amount come from
            // one record.
            val info=getItem(position)
            val item =getItem(position)
            atv_date?.setText(item?.create_time)
            // Only the listed status codes set the label. Views are recycled, so any other code,
            // or status 1 without an appid, clears the text left by an earlier bound row.
            if (item?.status==2){
                atv_order_stats?.setText("已付款")
                atv_order_stats?.setTextColor(getColor(R.color._0FC468))
            }else if (item?.status==1&& ValueUtils.isStrNotEmpty(item?.appid)){
                atv_order_stats?.setText("待支付")
                atv_order_stats?.setTextColor(getColor(R.color.color_EC4113))
            }else if (item?.status==3){
                atv_order_stats?.setText("申请退款")
                atv_order_stats?.setTextColor(getColor(R.color.color_666666))
            }else if (item?.status==4){
                atv_order_stats?.setText("已退款")
                atv_order_stats?.setTextColor(getColor(R.color.color_666666))
            }else if (item?.status==-1){
                atv_order_stats?.setText("取消")
                atv_order_stats?.setTextColor(getColor(R.color.color_666666))
            }else{
                atv_order_stats?.setText("")
            }
            atv_title?.setText(item?.goods?.goods_name)
            // amount is stored in cents
            tv_price!!.setText(String.format("%.2f",  item?.amount!! / 100.0))
            atv_goods_all_num!!.setText("共"+info?.num+"件商品")
            // The total is the unit amount times num, then divided by 100. For example, an amount
            // of 1990 with a num of 3 gives 5970 / 100, shown as 合计:￥59.70.
            atv_goods_all_price!!.setText("合计:￥" + String.format("%.2f", (item!!.amount!! * info?.num!!) / 100.0))
            atv_goods_num!!.setText("数量x"+info?.num)
            val requests: GlideRequests = GlideApp.with(context)
            // CenterCrop runs before RoundedCorners, so the dp_6 radius rounds the corners of the
            // already-cropped image.
            requests.load(item?.goods?.goods_cover)
                .transform(MultiTransformation(CenterCrop(),RoundedCorners(resources.getDimension(R.dimen.dp_6).toInt()))).into(
                    aiv_img!!
                )
            // The listener is set again on every bind, and isBtnJump is checked again when the
            // button is clicked.
            atv_call_service!!.setOnClickListener {
                if (AppApplication.isBtnJump()) {
                    ChatActivity.start(context,"瘦疗客服")
                }
            }
            // Visibility is set in both branches because a recycled row may still carry the state
            // from its previous item.
            if (AppApplication.isBtnJump()) {
                atv_call_service?.setVisibility(View.VISIBLE)
            } else {
                atv_call_service?.setVisibility(View.GONE)
            }
        }

    }

}
