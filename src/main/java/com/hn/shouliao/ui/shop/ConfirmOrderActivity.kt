/*
 * Shows a checkout screen for a shop order passed in the launch intent, lets the user pick a
 * delivery address and add a note, creates the order on the server and hands payment to WxPay.
 * initView registers the event bus observers, binds the views and sets click handlers; initData
 * then reads the ShopOrder and fills in price, quantity, title, cover and address. Tapping the
 * order button needs an address: the first tap fetches OrderInfo into dataData, later taps reuse
 * it, and both end in the pay dialog. Payment results arrive as WXPayEvent on LiveEventBus and are
 * turned into order status codes sent through updateOrderDataApi, as are leaving the unpaid dialog
 * and pressing back.
 */
package com.hn.shouliao.ui.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.pay.WxPay
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.AddressItem
import com.hn.shouliao.ui.device.devicelist.OrderInfo
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.ui.device.devicelist.UpdateAddressEvent
import com.hn.shouliao.ui.device.devicelist.WXPayEvent
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Date

import okhttp3.Call

import timber.log.Timber

/**
 * description :  确认订单
 */
class ConfirmOrderActivity : AppActivity() {

    /**
     * Order handed in through the "data" extra; the server steps later add address, OrderInfo,
     * orderId and orderDate to it before it is passed to the next screen.
     */
    var shopOrder: ShopOrder? = null
    /**
     * Server order returned by getPayDataApi, null until the first successful request; whether it
     * is set decides if a tap repeats the request and if onLeftClick reports a cancel.
     */
    var dataData: OrderInfo? = null
    private var goods_id = 0
    var address: AddressItem? = null
    private var num = 0
    private var note = ""
    private var address_id = 0

    /**
     * Goods price times quantity in the unit the price arrives in, shown divided by 100; e.g.
     * price 1999 and num 2 give 3998.0, displayed as 39.98.
     */
    private var allPrice = 0.0

    private val webHookUrl: String = ""

    private var tv_price: AppCompatTextView? = null
    private var atv_all_price: AppCompatTextView? = null
    private var atv_goods_num: AppCompatTextView? = null

    private var tv_amount_payable: AppCompatTextView? = null

    private var atv_go_order: AppCompatTextView? = null

    private var ll_select_address: LinearLayout? = null
    private var ll_address: LinearLayout? = null
    private var atv_name: AppCompatTextView? = null
    private var atv_phone: AppCompatTextView? = null
    private var atv_detailed_address: AppCompatTextView? = null
    private var atv_address_edit: AppCompatTextView? = null
    private var atv_title: AppCompatTextView? = null
    private var aiv_cover: AppCompatImageView? = null

    private var aet_note: AppCompatEditText? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order
    }

    /**
     * Observers are registered first, then views are bound; initEvent must run after the binding
     * because its listeners are attached through the nullable view fields and would be skipped
     * while those are null.
     */
    override fun initView() {
        initLiveEventBus()
        tv_price = findViewById(R.id.tv_price)
        atv_all_price = findViewById(R.id.atv_all_price)
        atv_goods_num = findViewById(R.id.atv_goods_num)
        tv_amount_payable = findViewById(R.id.tv_amount_payable)
        atv_go_order = findViewById(R.id.atv_go_order)
        ll_select_address = findViewById(R.id.ll_select_address)
        ll_address = findViewById(R.id.ll_address)
        atv_name = findViewById(R.id.atv_name)
        atv_phone = findViewById(R.id.atv_phone)
        atv_detailed_address = findViewById(R.id.atv_detailed_address)
        atv_address_edit = findViewById(R.id.atv_address_edit)
        atv_title = findViewById(R.id.atv_title)
        aiv_cover = findViewById(R.id.aiv_cover)
        aet_note = findViewById(R.id.aet_note)
        initEvent()
    }

    /**
     * Both the empty-address row and the edit link open AddressManageActivity; this screen
     * refreshes the shown address only when setViewData runs or the update-address event arrives.
     */
    private fun initEvent() {
        ll_select_address?.setOnClickListener {
            AddressManageActivity.start(this)
        }
        atv_address_edit?.setOnClickListener {
            AddressManageActivity.start(this)
        }
        atv_go_order?.setOnClickListener {
            // The note is read at tap time and trimmed of spaces and control characters, so edits
            // made after an earlier tap are sent with the next request.
            note = aet_note?.text.toString().trim { it <= ' ' }
            // An address is required before any order request or payment; without one the tap ends
            // with a toast.
            if (ValueUtils.isEmpty(address)) {
                toast("收货地址不能为空！")
                return@setOnClickListener
            }
            if (ValueUtils.isStrEmpty(note)) {
                note = ""
            }
            // Once an order exists, repeated taps reopen the pay dialog for the same dataData
            // instead of creating another order on the server.
            if (ValueUtils.isNotEmpty(dataData)) {
                showPayDialog()
            } else {
                getPayDataApi(goods_id, address!!.id, note, num)
            }


        }
    }


    /**
     * Requests order and payment data for goods, address, note and quantity with the logged-in
     * uid, showing a loading dialog meanwhile; the uid is asserted non-null inside the try, so a
     * missing uid lands in the catch below and is reported by toast.
     */
    fun getPayDataApi(goods_id: Int, address_id: Int, note: String, num: Int) {
        try {
            EasyHttpApiManager.getInstance()
                .getPayDataApi(this, object : HttpCallback<HttpData<OrderInfo>>(this) {
                    override fun onStart(call: Call) {
                        Timber.i("getDrainageConfig onStart")
                        showDialog()
                    }

                    override fun onSucceed(data: HttpData<OrderInfo>) {
                        Timber.d("getDrainageConfig  onSucceed${data.data}")
                        hideDialog()
                        // Stored so later taps, the unpaid dialog and the payment callbacks can
                        // use its order_id.
                        dataData = data.data
                        // The pay dialog opens 100 ms after the loading dialog is hidden; at the
                        // same moment the shopOrder orderId is set from a fixed prefix followed by
                        // the current time in milliseconds.
                        postDelayed({
                            shopOrder?.let {
                                it.orderId = "DS26547" + System.currentTimeMillis()
                            }
                            showPayDialog()
                        }, 100)
                    }

                    override fun onFail(e: Exception) {
                        Timber.e("getDrainageConfig %s - onFail", ExceptionTool.getExceptionDetail(e))
                        hideDialog()
                        toast("qin,服务开小差了，请稍后重试！、\n${ExceptionTool.getExceptionDetail(e)}")
                    }
                }, AppApplication.uid!!, goods_id, address_id, note, num)
        } catch (e: Throwable) {
            // Catches exceptions thrown while starting the request; failures of the request itself
            // go to onFail.
            toast("qin,服务开小差了，请稍后重试！、\n${ExceptionTool.getExceptionDetail(e)}")
        }
    }

    /**
     * 唤起支付框
     */

    fun showPayDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so it is left only through
        // the pay button or the close icon.
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.shop_pay_dialog)
            .setAnimStyle(android.R.style.Animation_Toast)
            .setOnKeyListener { _, event ->
                false
            }
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.show()
        val btnOk = builder.getContentView().findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        val ivExit = builder.getContentView().findViewById<AppCompatImageView>(R.id.iv_exit)
        val tvPrice = builder.getContentView().findViewById<AppCompatTextView>(R.id.tv_price)
        // Closing without paying leads straight to the unpaid dialog, which offers another try or
        // an exit.
        ivExit.setOnClickListener {
            builder.dismiss()
            umOrderPay()
        }
        btnOk.setOnClickListener {
            builder.dismiss()
            // The WeChat check and WxPay.toWXPay run on the UI thread; the outcome arrives later
            // as a WXPayEvent handled in getWXPayEvent.
            runOnUiThread {
                if (isWeChatInstalled(AppApplication.myContext!!)) {
                    WxPay.toWXPay(dataData!!)
                } else {
                    toast("亲，未安装微信，暂无法使用微信支付！")
                }
            }
        }
        // Shows the same total as the page, e.g. allPrice 3998.0 formats as 39.98.
        val priceStr = String.format("%.2f", allPrice / 100)
        tvPrice.text = priceStr

    }


    /**
     * 检测有没安装微信
     */
    fun isWeChatInstalled(context: Context): Boolean {
        // Returns true when at least one activity resolves for an intent limited to the WeChat
        // package with default-category matching; an empty result counts as not installed.
        val intents = Intent()
        intents.setPackage("com.tencent.mm")
        val pm: PackageManager = context.packageManager
        val infos: List<ResolveInfo> =
            pm.queryIntentActivities(intents, PackageManager.MATCH_DEFAULT_ONLY)
        if (infos.size > 0) {
            return true
        }
        return false
    }


    /**
     * 支付取消或者失败的弹框
     */

    fun umOrderPay() {
        // Shown after the pay dialog is closed without paying: the user can retry payment or leave
        // through the close icon or the exit button.
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.shop_unpay_dialog)
            .setAnimStyle(android.R.style.Animation_Toast)
            .setOnKeyListener { _, event ->
                false
            }
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        val atvMsg = builder.getContentView().findViewById<AppCompatTextView>(R.id.atv_msg)
        val msgStr = resources.getString(R.string.nu_pay_msg_str)
        // Characters from index 13 up to but not including 17 of the message are coloured black;
        // the string resource must be at least 17 characters long, or setSpan throws.
        val spannableStringBuilder = SpannableStringBuilder(msgStr)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.black)),
            13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        atvMsg.text = spannableStringBuilder
        builder.show()
        val btnOk = builder.getContentView().findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        val btnExit =
            builder.getContentView().findViewById<AppCompatTextView>(R.id.btn_dialog_custom_exit)
        // Leaving reports status 1 for the order and, if that update succeeds, opens
        // OrderInfoActivity with the order now carrying its address and server info; if it fails,
        // the dialog is only dismissed.
        builder.getContentView().findViewById<AppCompatImageView>(R.id.iv_exit)
            .setOnClickListener {
                builder.dismiss()
                // The try swallows exceptions raised synchronously, such as a null dataData, so
                // the dialog simply closes.
                try {
                    updateOrderDataApi(dataData!!.order_id, 1, object : PayStatsListener {
                        override fun paySuccess() {
                            shopOrder!!.address = address
                            shopOrder!!.orderInfo = dataData
                            OrderInfoActivity.start(this@ConfirmOrderActivity, shopOrder)
                        }

                        override fun onFail() {
                        }

                    })
                } catch (e: Throwable) {

                }
            }
        // Same status update and navigation as the close icon.
        btnExit.setOnClickListener {
            builder.dismiss()
            try {
                updateOrderDataApi(dataData!!.order_id, 1, object : PayStatsListener {
                    override fun paySuccess() {
                        shopOrder!!.address = address
                        shopOrder!!.orderInfo = dataData
                        OrderInfoActivity.start(this@ConfirmOrderActivity, shopOrder)
                    }

                    override fun onFail() {

                    }

                })
            } catch (e: Throwable) {

            }


        }
        // Retry path, identical to the pay button of showPayDialog.
        btnOk.setOnClickListener {
            builder.dismiss()
            runOnUiThread {
                if (isWeChatInstalled(AppApplication.myContext!!)) {
                    WxPay.toWXPay(dataData!!)
                } else {
                    toast("亲，未安装微信，暂无法使用微信支付！")
                }
            }

        }
    }

    /**
     * The ShopOrder comes from the Serializable "data" extra written by start; a missing extra
     * leaves shopOrder null, and setViewData then does nothing.
     */
    override fun initData() {
        shopOrder = intent.getSerializableExtra("data") as ShopOrder?
        setViewData()
    }

    /**
     * Fills the address block first, then the goods fields; the cover image is centre-cropped and
     * rounded with the dp_6 dimension.
     */
    private fun setViewData() {
        if (ValueUtils.isNotEmpty(shopOrder)) {
            updateAddressEvent()
            // goods_id is kept for getPayDataApi; the !! makes a ShopOrder without goods fail
            // here.
            goods_id = shopOrder?.goods?.id!!
            val title = shopOrder!!.goods.name
            num = shopOrder!!.num
            allPrice = (shopOrder!!.goods.price * num).toDouble()
            tv_price!!.text = String.format("%.2f", allPrice / 100)
            atv_all_price!!.text = String.format("%.2f", allPrice / 100)

            tv_amount_payable!!.text = String.format("%.2f", allPrice / 100)
            atv_goods_num!!.text = "数量x$num"
            atv_title!!.text = title
            GlideApp.with(context)
                .load(shopOrder!!.goods.cover)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dp_6).toInt()),
                    )
                )
                .into(aiv_cover!!)
        }
    }

    companion object {
        /**
         * Opens the screen with the order as an extra and a custom enter animation; a non-Activity
         * context needs FLAG_ACTIVITY_NEW_TASK, and if the animated start throws, a plain
         * startActivity is used instead.
         */
        fun start(context: Context, shopOrder: ShopOrder?) {
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("data", shopOrder)
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * Same launch without an order, so initData finds no extra and the page stays unfilled.
         */
        fun start(context: Context) {
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Both observers use this activity as lifecycle owner, so events are delivered only while it
     * is active and the observers are removed when it is destroyed.
     */
    fun initLiveEventBus() {
        //更新地址.
        LiveEventBus.get(Constants.SP_UPDATE_ADDRESS_EVENT, UpdateAddressEvent::class.java)
            .observe(this) {
                if (ValueUtils.isNotEmpty(it)) {
                    updateAddressEvent()
                }
            }
        //支付结果同步事件
        LiveEventBus.get(Constants.SP_WX_PAY_EVENT, WXPayEvent::class.java)
            .observe(this) {
                if (ValueUtils.isNotEmpty(it)) {
                    try {
                        // Errors while handling the payment result are logged instead of crashing
                        // the screen.
                        getWXPayEvent(it)
                    } catch (e: Throwable) {
                        Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
                    }

                }
            }

    }

    /**
     * Maps the payment result code to an order status: 0 (logged as success) sends 2, -1 (failure)
     * sends 1, -2 (cancel) sends -1; any other code is ignored.
     */
    private fun getWXPayEvent(event: WXPayEvent) {
        when (event.errCode) {
            0 -> {
                toast("支付成功")
                try {
                    updateOrderDataApi(dataData!!.order_id, 2, object : PayStatsListener {
                        override fun paySuccess() {
                            // After a confirmed update the order gets address, server info and a
                            // time from DateTool.getYearSeconds and is placed first in the cached
                            // order list; if AppApplication.myOrder or its list is null, the add
                            // is skipped.
                            val itemOrder = AppApplication.myOrder
                            val dateSecond = DateTool.getYearSeconds(Date().time)
                            shopOrder!!.address = address
                            shopOrder!!.orderInfo = dataData
                            shopOrder!!.orderDate = dateSecond
                            itemOrder?.orderList?.add(0, shopOrder!!)
                            AppApplication.myOrder = itemOrder
                            // After a 1500 ms delay the order list opens and this screen finishes.
                            postDelayed({
                                MyOrderListActivity.start(this@ConfirmOrderActivity)
                                finish()
                            }, 1500)

                        }

                        override fun onFail() {

                        }

                    })
                } catch (e: Throwable) {


                }

            }
            -1 -> {
                Timber.d("支付失败")
                try {
                    // Failure reports status 1, and neither outcome triggers anything further.
                    updateOrderDataApi(dataData!!.order_id, 1, object : PayStatsListener {
                        override fun paySuccess() {

                        }

                        override fun onFail() {

                        }

                    })
                } catch (e: Throwable) {


                }
            }
            -2 -> {
                Timber.d("支付取消")
                try {
                    // Cancel reports status -1, the same code onLeftClick sends.
                    updateOrderDataApi(dataData!!.order_id, -1, object : PayStatsListener {
                        override fun paySuccess() {

                        }

                        override fun onFail() {

                        }

                    })
                } catch (e: Throwable) {

                }

            }
        }
    }

    /**
     * Reads the address from AppApplication rather than from an event payload, and switches
     * between the select-address row and the filled address block.
     */
    private fun updateAddressEvent() {
        address = AppApplication.address
        if (ValueUtils.isNotEmpty(address)) {
            ll_select_address!!.visibility = View.GONE
            ll_address!!.visibility = View.VISIBLE
            atv_name!!.text = address!!.name
            atv_phone!!.text = address!!.telephone
            atv_detailed_address!!.text = address!!.address
        } else {
            ll_select_address!!.visibility = View.VISIBLE
            ll_address!!.visibility = View.GONE
        }

    }

    /**
     * Back from the title bar: when an order was created it is first reported with status -1, and
     * the screen finishes whether the update succeeds, fails or throws; without an order it
     * finishes at once.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isNotEmpty(dataData)) {
            try {
                updateOrderDataApi(dataData!!.order_id, -1, object : PayStatsListener {
                    override fun paySuccess() {
                        finish()
                    }

                    override fun onFail() {
                        finish()
                    }

                })
            } catch (e: Throwable) {
                finish()
            }

        } else {
            finish()
        }
    }

    override fun onTitleClick(view: View) {

    }

    override fun onRightClick(view: View) {

    }


}
