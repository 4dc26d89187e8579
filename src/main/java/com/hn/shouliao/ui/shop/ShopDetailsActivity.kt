/*
 * Shows one product's details, a two-column grid of other goods, and a dialog for choosing a
 * quantity before ordering. initData takes the product either from the serialized "data" extra or,
 * when the "action_bundle" carries a positive goods id, from a detail request; setViewData then
 * fills the views and the attachment list. It always loads the goods classes as well, then
 * requests page 1 of goods for the first class into rv_shop. goodsInfoItem, cover and goodsNum are
 * shared between setViewData, the quantity dialog and the order handed to ConfirmOrderActivity.
 */
package com.hn.shouliao.ui.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.CornerTransform
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.PosterListItemAdapter
import com.hn.shouliao.ui.adapter.ShopDataListAdapter2
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.GoodsClassData
import com.hn.shouliao.ui.device.devicelist.GoodsClassInfo
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem
import com.hn.shouliao.ui.device.devicelist.GoodsLintData
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.widget.RoundImage
import com.xuexiang.xui.utils.DensityUtils

import java.io.Serializable

import okhttp3.Call

import timber.log.Timber

/**
 *    desc   :商店详情页
 */
class ShopDetailsActivity : AppActivity() {

    companion object {
        /**
         * 启动商品详情界面
         */
        fun start(context: Context) {
            // A non-Activity context has no task of its own, so the new-task flag is needed to
            // start the screen from it.
            val intent = Intent(context, ShopDetailsActivity::class.java)
            if (context !is Activity) {
                // 如果当前对象不是 Activity，则需要增加新任务栈的标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Any Throwable thrown while starting with the custom enter animation falls back to a
            // plain start, so the screen still opens without the animation.
            try {
                val options:ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            }catch (t:Throwable){
                context.startActivity(intent)
            }


        }

        /**
         * 启动商品详情界面
         */
        fun start(context: Context, item: GoodsInfoItem?) {
            val intent = Intent(context, ShopDetailsActivity::class.java)
            if (context !is Activity) {

                // 如果当前对象不是 Activity，则需要增加新任务栈的标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The item is passed as a Serializable extra; initData reads it back under the same
            // "data" key.
            intent.putExtra("data", item)

            try {
                val options:ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            }catch (t:Throwable){
                context.startActivity(intent)
            }
        }
    }

    private lateinit var atv_title: AppCompatTextView
    private lateinit var tv_price: AppCompatTextView
    private lateinit var rv_imgs: RecyclerView
    private var posterListItemAdapter:PosterListItemAdapter?=null

    private lateinit var atv_go_shop:AppCompatTextView
    private lateinit var ll_service:LinearLayout
    private lateinit var ll_select:LinearLayout
    private lateinit var aiv_img:AppCompatImageView
    private lateinit var aiv_service_btn:AppCompatImageView
    private lateinit var iv_select_img:AppCompatImageView


    private lateinit var atv_origin_price:AppCompatTextView
    private lateinit var atv_sell_num:AppCompatTextView
    private lateinit var atv_inventory:AppCompatTextView

    /**
     * Set from the product in setViewData and shown through posterListItemAdapter.
     */
    private var attachments: List<Attachments>?=null
    /**
     * Copied from the product's cover in setViewData and read later by the quantity dialog, so it
     * stays null until setViewData has run with a product.
     */
    private var cover: String?=null

    private val rv_shop: RecyclerView by lazy { findViewById(R.id.rv_shop ) }

    /**
     * 商品适配器
     */
    private var shopAdapter: ShopDataListAdapter2?=null


    /**
     * Stays 0 unless the action bundle carries a goods id; a value above 0 makes initData fetch
     * the product from the server instead of using the extra.
     */
    private var goods_id: Int=0


    /**
     * 商品列表数据
     */
    private var goodsLintData: GoodsLintData?=null

    /**
     * Reset to 1 by updateGoodsClassData before the list request; this field, not the method
     * parameter, is what gets sent.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10

    /**
     * Filled from the intent extra or replaced by the detail response; read by setViewData,
     * selectGoods and the order built on confirm.
     */
    var goodsInfoItem: GoodsInfoItem?=null

    /**
     * Starts at 1 and is never reset by selectGoods, so reopening the dialog shows the last chosen
     * count.
     */
    var goodsNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_details
    }

    override fun initView() {
        atv_title = findViewById(R.id.atv_title)
        tv_price = findViewById(R.id.tv_price)
        rv_imgs = findViewById(R.id.rv_imgs)
        atv_go_shop = findViewById(R.id.atv_go_shop)
        ll_service = findViewById(R.id.ll_service)
        ll_select = findViewById(R.id.ll_select)
        aiv_img = findViewById(R.id.aiv_img)
        aiv_service_btn = findViewById(R.id.aiv_service_btn)
        iv_select_img  = findViewById(R.id.iv_select_img)

        atv_origin_price  = findViewById(R.id.atv_origin_price)
        atv_sell_num  = findViewById(R.id.atv_sell_num)
        atv_inventory = findViewById(R.id.atv_inventory)



        // Single-column grid, so the detail images are stacked one per row.
        posterListItemAdapter = PosterListItemAdapter(this)
        val gridLayoutManager: GridLayoutManager = GridLayoutManager(
            this, 1
        )
        rv_imgs.layoutManager = gridLayoutManager
        rv_imgs.adapter = posterListItemAdapter
        // Called only after every lateinit view above is assigned, since initEvent attaches
        // listeners to them and would throw on an unassigned one.
        initEvent()
        /**
         * 商品适配器
         */
        shopAdapter = ShopDataListAdapter2(this)
        shopAdapter?.setData(null)

        val gridLayoutManager2: GridLayoutManager = GridLayoutManager(
            this, 2
        )
        rv_shop.layoutManager = gridLayoutManager2

        // Tapping a recommended product opens another instance of this screen for that item,
        // stacked on top of the current one.
        shopAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
            if (ValueUtils.isListNotEmpty(shopAdapter?.data)) {
                val data: GoodsInfoItem? = shopAdapter?.data?.get(position)

                if (ValueUtils.isNotEmpty(data!!)) {
                    start(this, data)
                }

            }
        }

        rv_shop?.setAdapter(shopAdapter)


    }

    private fun initEvent() {
        aiv_service_btn.setOnClickListener{
            AppApplication.jumpSameBtn(this)
        }



        // The select row and the go-shop button both open the same quantity dialog.
        ll_select.setOnClickListener {
            selectGoods()

        }
        ll_service.setOnClickListener {
            val dialog04 = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(R.layout.shop_details_service_dialog)
                .setAnimStyle(-1)
                .setOnKeyListener { dialog, event -> false }
            dialog04.show()
            val root: View = dialog04.getContentView()!!

            val iv_exit  = root.findViewById<AppCompatImageView>(R.id.iv_exit)

            iv_exit.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    dialog04.dismiss()
                }
            })
        }

        atv_go_shop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectGoods()
            }

        })
    }

    override fun initData() {
        val sobj: Serializable? = intent.getSerializableExtra("data")
        // The nullable cast yields null when the extra is missing; an extra of another type would
        // throw ClassCastException.
        goodsInfoItem = sobj as GoodsInfoItem?

        val bundleExtra = intent?.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundleExtra)) {
            val title = bundleExtra!!.getString("title")
            setTitle(title)
            val goods_idstr = bundleExtra.getString("goods_id")
            if (ValueUtils.isStrNotEmpty(goods_idstr)) {
                goods_id = goods_idstr!!.toInt()
            }

        }
        // With a bundle id, views are filled only after the detail response arrives, so until then
        // the screen stays empty even if a "data" extra was also passed.
        if (goods_id > 0) {
            getGoodsDetailDataApi(goods_id)
        } else {
            setViewData()
        }

        // Runs whichever path was taken above, so the recommended grid loads independently of the
        // product details.
        updateShopClassData()
    }


    private fun updateShopClassData() {

        EasyHttpApiManager.getInstance().getGoodsClassDataApi(this, object : HttpCallback<HttpData<GoodsClassData>>(this) {
            //             * 请求失败的回调
            override fun onFail(e: Exception) {
                Timber.e("getGoodsClassDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))

            }

            //             * 请求开始前的回调
            override fun onStart(call: Call) {
                Timber.i("getGoodsClassDataApi onStart")
            }

            //             * 请求成功的回调
            override fun onSucceed(data: HttpData<GoodsClassData>) {
                Timber.d("getGoodsClassDataApi  onSucceed" + data.getData())
                // The view update is posted with runOnUiThread so it touches views on the main
                // thread whichever thread delivers the callback.
                runOnUiThread { updateGoodsClassData(data.getData()) }
            }
        }, pageNum)


    }

    /**
     * 更新商品類型
     */
    fun updateGoodsClassData(goodsClassData: GoodsClassData?) {
        // Only the first class in the response is used; its id becomes the pid for the goods list
        // request.
        if (ValueUtils.isListNotEmpty(goodsClassData?.data)) {
            val goodsClassInfo: GoodsClassInfo? = goodsClassData?.data?.get(0)
            val pid: Int = goodsClassInfo?.id!!
            try {
                pageNum = 1
                getGoodListDataApi(
                    pageNum, pid
                )
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * 获取商品列表数据
     */
    fun getGoodListDataApi(pageNum: Int?, pid: Int?,) {

        EasyHttpApiManager.getInstance().getGoodListDataApi(this, object : HttpCallback<HttpData<GoodsLintData>>(this) {
            //             * 请求失败的回调
            override fun onFail(e: Exception) {
                Timber.e("getGoodListDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            //             * 请求开始前的回调
            override fun onStart(call: Call) {
                Timber.i("getGoodListDataApi onStart")
            }

            //             * 请求成功的回调
            override fun onSucceed(data: HttpData<GoodsLintData>) {
                Timber.d("getGoodListDataApi  onSucceed" + data.getData())

                // Stored in the field first so updateSopData, posted to the main thread, reads the
                // latest list.
                goodsLintData = data.data
                runOnUiThread() {
                    updateSopData()
                }
            }
        }, this.pageNum, pageSize, pid)

    }

    /**
     * 更新商品數據
     */
    fun updateSopData() {
        // Rebuilds the grid from scratch: the old items are cleared, then every item of the latest
        // response is appended. A null response leaves the grid empty, and notifyDataSetChanged
        // redraws it as a whole.
        if (ValueUtils.isListNotEmpty(shopAdapter?.data))
            shopAdapter?.data?.clear()

        if (ValueUtils.isNotEmpty(goodsLintData)) {
            for (item: GoodsInfoItem in goodsLintData!!.data) {
                shopAdapter?.data?.add(item)
            }
        }
        shopAdapter?.notifyDataSetChanged()
    }


    fun setViewData() {
        // Does nothing without a product, which is the case when neither the extra nor the detail
        // response supplied one.
        if (ValueUtils.isNotEmpty(goodsInfoItem)) {

            cover = goodsInfoItem!!.cover
            val info: GoodsInfoItem = goodsInfoItem!!
            setTitle(info.name)

            val sell_num = info.sell_num

            val inventory = info.inventory


            atv_title.setText(info.name)
            atv_sell_num.setText("已销"+(sell_num+3180))

            atv_inventory.setText("剩余销"+inventory)


            // Prices are integers in hundredths; dividing by 100.0 keeps the fraction, so 1999
            // becomes "19.99".
            val format = String.format("%.2f", info.price/100.0)
            tv_price.setText(format)

            // The original price is formatted the same way and shown struck through, so 2500
            // appears as "￥25.00" with a line across it.
            val format2 = String.format("%.2f", info.origin_price!!.toInt() / 100.0)
            atv_origin_price.setText("￥"+format2)
            atv_origin_price.setPaintFlags( atv_origin_price.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)


            attachments = info.attachments
            showAttachments(attachments)

            GlideApp.with(getContext())
                .load(info.cover)
                .into(aiv_img); //显示网络图片
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
            // cropped image.
            GlideApp.with(getContext())
                    .load(info.cover)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dp_6).toInt())))
                .into(iv_select_img); //显示网络图片




        }
    }

    fun getGoodsDetailDataApi(goods_id: Int) {
        EasyHttpApiManager.getInstance().getGoodsDetailDataApi(this, object : HttpCallback<HttpData<GoodsInfoItem>>(this) {
            //             * 请求失败的回调
            override fun onFail(e: Exception) {
                Timber.e("getGoodsDetailDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            //             * 请求开始前的回调
            override fun onStart(call: Call?) {
                Timber.i("getGoodsDetailDataApi onStart")
            }

            //             * 请求成功的回调
            override fun onSucceed(data: HttpData<GoodsInfoItem>) {
                Timber.d("getGoodsDetailDataApi  onSucceed" + data.getData())
                // The response replaces whatever product came from the intent extra before the
                // views are filled.
                goodsInfoItem = data.data
                runOnUiThread() {
                    setViewData()
                }
            }
        }, goods_id)
    }


    /**
     * 選擇商品規格
     */
    fun selectGoods() {
        // Builds a fresh dialog on every call, so its listeners close over this dialog's own views
        // and the shared goodsNum.
        val builder1 = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.select_goods_dialog)
            .setAnimStyle(-1)
            .setOnKeyListener { dialog, event -> false }
        builder1.show()
        val root: View = builder1.getContentView()!!
        val iv_exit  = root.findViewById<AppCompatImageView>(R.id.iv_exit)
        val aiv_cover  = root.findViewById<RoundImage>(R.id.aiv_cover)

        val aet_num  = root.findViewById<AppCompatEditText>(R.id.aet_num)

        val atv_reduce_num = root.findViewById<AppCompatTextView>(R.id.atv_reduce_num)
        val atv_add_num  = root.findViewById<AppCompatTextView>(R.id.atv_add_num)


        val atv_price  = root.findViewById<AppCompatTextView>(R.id.atv_price)
        val btn_dialog_custom_ok = root.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)



        iv_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                builder1.dismiss()
            }

        })

        // Steps from goodsNum rather than from the typed text, and only while the field is not
        // blank; from 2 it goes to 1, but from 1 it shows the minimum-count toast and leaves the
        // value unchanged.
        atv_reduce_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //TODO  数量减
                val aet_num_str = aet_num.getText().toString()
                val trim = aet_num_str.trim { it <= ' ' }
                if (ValueUtils.isStrNotEmpty(trim)) {
                    if ((goodsNum - 1) > 0) {
                        goodsNum -= 1
                        aet_num.setText("" + goodsNum)
                    } else {
                        this@ShopDetailsActivity.toast("商品数量最小为1")
                    }

                }
            }

        })
        aet_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {


            }

        })

        // Increments goodsNum with no upper limit and writes it back, so 3 becomes 4.
        atv_add_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //TODO  数字加
                val aet_num_str = aet_num.getText().toString()
                val trim = aet_num_str.trim { it <= ' ' }
                goodsNum += 1
                aet_num.setText("" + goodsNum)
            }

        })

        btn_dialog_custom_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The dialog is dismissed first; its views are still readable afterwards, so the
                // typed count can be taken from them.
                builder1.dismiss()

                //TODO 確認
                var aet_num_str = aet_num.getText().toString()
                aet_num_str = aet_num_str.trim { it <= ' ' }
                // Typed text replaces goodsNum only when it is a whole number of at least 1; any
                // other text keeps the last stepped count.
                if (ValueUtils.isStrNotEmpty(aet_num_str)) {
                    val typedNum = aet_num_str.toIntOrNull()
                    if (typedNum != null && typedNum > 0) {
                        goodsNum = typedNum
                    }
                }


                // The order carries goodsInfoItem as it is at the moment of confirming, together
                // with the final count.
                val order:ShopOrder = ShopOrder()
                order.goods = goodsInfoItem
                order.num = goodsNum



                ConfirmOrderActivity.start(this@ShopDetailsActivity, order)
            }

        })


        // Price, count and cover are filled only when a product is loaded; otherwise the dialog
        // shows its layout defaults.
        if (ValueUtils.isNotEmpty(goodsInfoItem)) {
            val info: GoodsInfoItem = goodsInfoItem!!
            val format = String.format("%.2f", info.price/100.0)
            atv_price.setText(format)

            aet_num.setText("" + goodsNum)

            // Rounds all four corners by 6dp; the launcher icon is shown while the cover loads.
            val transform = CornerTransform(getContext(), DensityUtils.dp2px(getContext(), 6F).toFloat())
            transform.setNeedCorner(true, true, true, true)
            val options = RequestOptions()
                /** 设置占位图  */
                .placeholder(R.mipmap.ic_launcher)
                /** 设置自定义形状  */
                .transform(transform)

            GlideApp.with(getContext())
                .load(cover)
                .apply(options)
                .into(aiv_cover); //显示网络图片


        }

    }


    /**
     * 显示详情相关图片
     */
    private fun showAttachments(data: List<Attachments>?) {

        // The adapter list is cleared and refilled rather than replaced, so the adapter keeps its
        // own list instance; a null or empty input leaves the image list empty.
        if (posterListItemAdapter?.data != null)
            posterListItemAdapter?.data?.clear()

        if (ValueUtils.isListNotEmpty(data)) {
            for (attachments: Attachments in data!!) {
                posterListItemAdapter?.data?.add(attachments)
            }
        }

        posterListItemAdapter?.notifyDataSetChanged()


    }

    /**
     * The title bar's left button closes this screen.
     */
    override fun onLeftClick(view: View) {
        finish()
    }

    override fun onRightClick(view: View) {
    }

    override fun onTitleClick(view: View) {
    }

}
