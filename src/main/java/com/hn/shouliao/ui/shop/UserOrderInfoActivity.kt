/*
 * Shows one shop order's details, passed in as an Intent extra, and lets the user pay a pending
 * order through WeChat Pay. The start helpers build the Intent, and initView binds the views and
 * subscribes to payment results on LiveEventBus. initData then reads the extras and fills the
 * screen through setViewData. For status 1 a countdown runs from the order's create time, and its
 * ticks reach the time label through mHandler. Paying builds an OrderInfo from the order's fields;
 * the later WXPayEvent result is mapped to an order status update, and the screen closes 500 ms
 * after that update reports success.
 */
package com.hn.shouliao.ui.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hjq.base.BaseDialog
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.pay.WxPay
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.OrderAddress
import com.hn.shouliao.ui.device.devicelist.OrderInfo
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.ui.device.devicelist.UserOrderInfo
import com.hn.shouliao.ui.device.devicelist.WXPayEvent
import com.hn.shouliao.ui.user.ChatActivity
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.Serializable

import timber.log.Timber

class UserOrderInfoActivity: AppActivity() {
    companion object {
        /**
         * No order extra is added here, so initData reads null for shopOrder and setViewData has
         * nothing to fill.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserOrderInfoActivity::class.java)
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Tries the custom enter animation first; any Throwable falls back to a plain
            // startActivity without it.
            try {
                val compat = ActivityOptionsCompat
                    .makeCustomAnimation(
                        context,
                        R.anim.picture_anim_enter,
                        R.anim.picture_anim_fade_in
                    )
                ActivityCompat.startActivity(
                    context,
                    intent,
                    compat.toBundle()
                )
            } catch (throwable: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * Puts no title extra, so the screen title comes only from the status branch in
         * setViewData.
         */
        fun start(context: Context, order: ShopOrder?) {
            val intent = Intent(context, UserOrderInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The cast requires a Serializable object; a non-null value whose class is not
            // Serializable throws ClassCastException here.
            intent.putExtra("order", order as Serializable?)
            try {
                val compat = ActivityOptionsCompat
                    .makeCustomAnimation(
                        context,
                        R.anim.picture_anim_enter,
                        R.anim.picture_anim_fade_in
                    )
                ActivityCompat.startActivity(
                    context,
                    intent,
                    compat.toBundle()
                )
            } catch (throwable: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * The title extra becomes the screen title unless the order status matches one of the
         * branches in setViewData, which replace it.
         */
        fun start(context: Context, order: UserOrderInfo?, title: String?) {
            val intent = Intent(context, UserOrderInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("order", order as Serializable?)
            intent.putExtra("title", title)
            try {
                val compat = ActivityOptionsCompat
                    .makeCustomAnimation(
                        context,
                        R.anim.picture_anim_enter,
                        R.anim.picture_anim_fade_in
                    )
                ActivityCompat.startActivity(
                    context,
                    intent,
                    compat.toBundle()
                )
            } catch (throwable: Throwable) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * View references start null and are bound in initView; later code dereferences them with !!,
     * so initView must run before initEvent and setViewData.
     */
    private var tv_price: AppCompatTextView? = null
    private var atv_all_price: AppCompatTextView? = null
    private var atv_goods_num: AppCompatTextView? = null
    private var tv_order_price: AppCompatTextView? = null
    private var atv_name: AppCompatTextView? = null
    private var atv_phone: AppCompatTextView? = null
    private var atv_detailed_address: AppCompatTextView? = null
    private var atv_goods_price: AppCompatTextView? = null
    private var tv_order_id: AppCompatTextView? = null
    private var atv_create_timer: AppCompatTextView? = null
    private var atv_title: AppCompatTextView? = null
    private var tv_time: AppCompatTextView? = null
    private var ll_address: LinearLayout? = null
    private var ll_order_stars: LinearLayout? = null
    private var atv_go_pay: AppCompatTextView? = null
    private var aiv_cover: AppCompatImageView? = null
    private var atv_call_service: AppCompatTextView? = null
    private var tv_copy: AppCompatTextView? = null




    /**
     * Read from the Intent in initData; the display, countdown and payment paths all depend on it
     * being set.
     */
    var shopOrder: UserOrderInfo? = null
    /**
     * Set true by the timer's onFinish and reset to false after each start in resumeGame.
     */
    private var isTimerOnFinish = false
    private var countDownTimer: CountDownTimer? = null
    private var address:OrderAddress ? = null
    private var title:String?=null
    /**
     * Quantity times unit amount, kept unscaled and divided by 100 only for display, e.g. num 3
     * and amount 1990 give 5970, shown as 59.70.
     */
    private var allPrice = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_order_info2
    }

    /**
     * The bus observer is registered first, and initEvent runs last because its listeners rely on
     * the views bound above.
     */
    override fun initView() {
        initLiveEventBus()
        ll_address = findViewById(R.id.ll_address)
        tv_price = findViewById(R.id.tv_price)
        atv_all_price = findViewById(R.id.atv_all_price)
        atv_goods_num = findViewById(R.id.atv_goods_num)
        tv_order_price = findViewById(R.id.tv_order_price)
        atv_name = findViewById(R.id.atv_name)
        atv_phone = findViewById(R.id.atv_phone)
        atv_detailed_address = findViewById(R.id.atv_detailed_address)
        atv_goods_price = findViewById(R.id.atv_goods_price)
        tv_copy = findViewById(R.id.tv_copy)
        tv_order_id = findViewById(R.id.tv_order_id)
        atv_create_timer = findViewById(R.id.atv_create_timer)
        atv_title = findViewById(R.id.atv_title)
        ll_order_stars = findViewById(R.id.ll_order_stars)
        atv_go_pay = findViewById(R.id.atv_go_pay)
        tv_time = findViewById(R.id.tv_time)
        aiv_cover = findViewById(R.id.aiv_cover)
        atv_call_service = findViewById(R.id.atv_call_service)
        initEvent()
    }

    private fun initEvent() {
        atv_call_service!!.setOnClickListener {

            // The chat screen opens only when AppApplication.isBtnJump() returns true for this
            // tap.
            if (AppApplication.isBtnJump()) {
                ChatActivity.start(context, "瘦疗客服")
            }

        }
        atv_go_pay!!.setOnClickListener {
            showPayDialog()
        }
        tv_copy!!.setOnClickListener {
            try {
                // The trim drops leading and trailing characters up to the space code point, which
                // covers whitespace and control characters. Copy errors are swallowed, and the
                // toast below appears either way.
                AppTool.copy(context, tv_order_id!!.text.toString().trim { it <= ' ' })
            } catch (throwable: Throwable) {
            }
            toast("已复制")
        }
    }

    override fun initData() {
        val intent = intent
        // A missing extra yields null here rather than an exception.
        shopOrder  = intent.getSerializableExtra("order") as UserOrderInfo?
        title =intent.getStringExtra("title")
        setViewData()
    }

    @SuppressLint("InflateParams")
    private fun showPayDialog() {
        // The key listener returns false, so key events are not consumed and keep their default
        // handling.
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.shop_pay_dialog)
            .setAnimStyle(-1)
            .setOnKeyListener { _, _ ->
                false

            }
        // 点击空白处是否能够取消
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.show()
        val ok = builder.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        val iv_exit = builder.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
        val tv_price = builder.contentView!!.findViewById<AppCompatTextView>(R.id.tv_price)
        iv_exit.setOnClickListener { view: View? ->
            builder.dismiss()
        }
        // The dialog is dismissed first, and the payment call is posted to the current thread's
        // looper so it runs after this click has been handled.
        ok.setOnClickListener { view: View? ->
            builder.dismiss()
            Handler().post {
                // The payment fields are copied unchanged from the order; this screen computes
                // none of them and does not sign anything.
                val orderInfo = OrderInfo()
                orderInfo.appId = shopOrder?.appid
                orderInfo.timeStamp = shopOrder?.timeStamp
                orderInfo.nonceStr = shopOrder?.nonceStr
                orderInfo.mchid =shopOrder?.mchid
                orderInfo.prepay_id =shopOrder?.prepay_id
                orderInfo.package_value =shopOrder?.package_value
                orderInfo.paySign =shopOrder?.paySign
                WxPay.toWXPay(orderInfo)
            }
        }
        // Uses allPrice, which is set only in setViewData, so the dialog shows 0.00 if no order
        // was loaded.
        tv_price.text = String.format("%.2f", allPrice / 100)
    }
    /**
     * Starts the 30-minute payment window countdown from the order's create time. For example, an
     * order created at 10:00:00 and viewed at 10:12:30 gives leftTime 1,050,000 ms, which displays
     * as 00:17:30. Once the window has passed, leftTime is zero or negative.
     */
    private fun resumeGame() {

        val current_time = System.currentTimeMillis()
        val s =  30 * 60 * 1000 //自定义 30分钟
        // 从下单时间起算 30 分钟
        val leftTime = DateTool.dateToWeek3(shopOrder!!.create_time).time + s - current_time
        Timber.d("countDownTimer  倒计时 $leftTime")
        createTimer(leftTime)
        if (ValueUtils.isNotEmpty(countDownTimer)) {
            countDownTimer!!.start()
            isTimerOnFinish = false
        }
    }
    /**
     * Cancelling any previous timer keeps a single source of ticks, so only one countdown writes
     * to the label.
     */
    private fun createTimer(time: Long) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // Ticks every 1000 ms. Each tick posts a message carrying the remaining milliseconds so
        // the label is updated on the main looper by mHandler.
        countDownTimer = object : CountDownTimer(time, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                val msg1 = Message()
                msg1.obj = millisUntilFinished
                msg1.what = 66
                mHandler.sendMessage(msg1)
            }

            override fun onFinish() {
                isTimerOnFinish = true
            }
        }
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds. For 1,050,000 ms this
     * gives hours 0, then 1,050,000 % 3,600,000 / 60,000 = 17 minutes, then 1,050,000 % 60,000 /
     * 1000 = 30 seconds. It returns true for every message, so all are treated as handled.
     */
    val mHandler = Handler(Looper.getMainLooper()) { msg: Message ->
        if (msg.what == 66) {
            val fen: Long
            val miao: Long
            val duration = msg.obj as Long
            Timber.d("countDownTimer  seconds remaining: $duration")
            val shi = duration / (1000 * 60 * 60)
            val fen1 = duration % (1000 * 60 * 60)
            fen = if (fen1 != 0L) {
                fen1 / (1000 * 60)
            } else 0
            val miao1 = duration % (1000 * 60)
            miao = if (miao1 != 0L) {
                miao1 / 1000
            } else 0
            Timber.d("countDownTimer  seconds hour: $shi")
            Timber.d("countDownTimer  seconds minute: $fen")
            Timber.d("countDownTimer  seconds second: $miao")
            atv_create_timer!!.text = "${getLongStr(shi)}:${getLongStr(fen)}:${getLongStr(miao)}"
        }
        true
    }
    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 17 stays "17".
     */
    fun getLongStr(`num` :Long):String
    {
        return if(num<10){
            "0$num"
        }else{
            "$num"
        }
    }

    /**
     * Fills every section from shopOrder: prices, quantity, order number, goods name, create time,
     * the address, status-dependent buttons, the title and the cover image.
     */
    private fun setViewData(){
        if(ValueUtils.isNotEmpty(shopOrder)){
            updateAddressEvent()
            val statusINT = shopOrder?.status
            val orderSn = shopOrder?.order_sn
            val num = shopOrder!!.num
            // Converted to Double so the product and the later division by 100 keep their
            // fractional part.
            val amount = shopOrder!!.amount.toDouble() //单价
            allPrice = num * amount
            tv_price!!.text = String.format("%.2f", amount/100)
            atv_all_price!!.text =   String.format("%.2f", allPrice/100)
            tv_order_price!!.text =   String.format("%.2f", allPrice/100)
            atv_goods_price!!.text =   String.format("%.2f", allPrice/100)
            atv_goods_num!!.text = "数量x$num"
            tv_order_id!!.text = orderSn
            atv_title!!.text =shopOrder?.goods?.goods_name

            tv_time!!.text = shopOrder!!.create_time
            //待支付
            when (statusINT) {
                1 -> {
                    ll_order_stars!!.visibility = View.VISIBLE
                    atv_go_pay!!.visibility = View.VISIBLE
                    atv_call_service!!.visibility = View.GONE
                    title ="待支付订单"
                    resumeGame()
                }

                2 -> {
                    ll_order_stars!!.visibility = View.GONE
                    atv_go_pay!!.visibility = View.GONE
                    // The customer service button's visibility depends on
                    // AppApplication.isBtnJump() at the moment the order is displayed.
                    if (AppApplication.isBtnJump()) {
                        atv_call_service?.visibility = View.VISIBLE
                    } else {
                        atv_call_service?.visibility = View.GONE
                    }
                    title ="已付款订单"

                }
                -1 -> {
                    ll_order_stars!!.visibility = View.GONE
                    atv_go_pay!!.visibility = View.GONE
                    if (AppApplication.isBtnJump()) {
                        atv_call_service?.visibility = View.VISIBLE
                    } else {
                        atv_call_service?.visibility = View.GONE
                    }
                    title ="已取消订单"
                }
                3 -> {
                    ll_order_stars!!.visibility = View.GONE
                    atv_go_pay!!.visibility = View.GONE
                    if (AppApplication.isBtnJump()) {
                        atv_call_service?.visibility = View.VISIBLE
                    } else {
                        atv_call_service?.visibility = View.GONE
                    }
                    title ="申请退款订单"
                }
                4 -> {
                    ll_order_stars!!.visibility = View.GONE
                    atv_go_pay!!.visibility = View.GONE
                    if (AppApplication.isBtnJump()) {
                        atv_call_service?.visibility = View.VISIBLE
                    } else {
                        atv_call_service?.visibility = View.GONE
                    }
                    title ="已退款订单"
                }
            }
            // The title may still be null here when no branch matched and no title extra was
            // passed.
            setTitle(title)
            val mRequestOptions = RequestOptions()
                .transform(RoundedCorners(12))
            // The cover is center-cropped and then given rounded corners sized from the dp_6
            // dimension.
            GlideApp.with(context)
                .load(shopOrder!!.goods.goods_cover)
                .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dp_6).toInt())))
                .apply(mRequestOptions)
                .into(aiv_cover!!)
        }
    }

    /**
     * The address section is shown only when the order carries an address; otherwise ll_address
     * keeps its layout visibility.
     */
    private fun updateAddressEvent() {

        this.address = shopOrder!!.address
        if(ValueUtils.isNotEmpty(this.address)){
            ll_address?.visibility = View.VISIBLE
            atv_name!!.text = address?.name
            atv_phone!!.text = address?.telephone
            atv_detailed_address!!.text = address?.address
        }
    }

    /**
     * Builds a non-cancelable dialog showing the nu_pay_msg_str text.
     */
    @SuppressLint("InflateParams")
    fun umOrderPay() {
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.shop_unpay_dialog)
            .setAnimStyle(-1)
            .setOnKeyListener { dialog, event ->
                false

            }
        // 点击空白处是否能够取消
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        val atv_msg = builder.contentView!!.findViewById<AppCompatTextView>(R.id.atv_msg)
        val style = SpannableStringBuilder(getResources().getString(R.string.nu_pay_msg_str))
        // Colors characters 13 through 16 black, since the end index 17 is exclusive. The string
        // resource must be at least 17 characters long, or setSpan throws.
        style.setSpan(
            ForegroundColorSpan(getResources().getColor(R.color.black)),
            13,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        atv_msg.setText(style)
        builder.show()
        val ok = builder.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        val atv_msg_exit = builder.contentView!!.findViewById<AppCompatTextView>(R.id.btn_dialog_custom_exit)
        val iv_exit = builder.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
        iv_exit.setOnClickListener { view: View? ->
            builder.dismiss()
        }
        atv_msg_exit.setOnClickListener { view: View? ->
            builder.dismiss()
        }
        ok.setOnClickListener { view: View? ->
            builder.dismiss()
            Handler().post {

            }
        }
    }

    /**
     * The left title-bar button simply closes the screen.
     */
    override fun onLeftClick(view: View) {
        finish()
    }

    override fun onRightClick(view: View) {
    }

    override fun onTitleClick(view: View) {
    }

    /**
     * The timer is cancelled first so no new ticks arrive. Queued tick messages are then removed
     * so none touches the views after destroy.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    fun initLiveEventBus() {
        // observe(this) binds the subscription to this activity's lifecycle, so no manual
        // unregistering is needed in onDestroy.
        LiveEventBus
            .get(Constants.SP_WX_PAY_EVENT, WXPayEvent::class.java)
            .observe(this) {
                if (ValueUtils.isNotEmpty(it)) {
                    try {
                        getWXPayEvent(it)
                    } catch (throwable: Throwable) {
                        // Any error while handling a payment result is logged rather than crashing
                        // the screen.
                        Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(throwable)}")
                    }
                }
            }

    }

    /**
     * Maps the WeChat Pay result code to the status sent to updateOrderDataApi: 0 sends 2, -1
     * sends 1 and -2 sends -1. These match the paid, pending and cancelled branches in
     * setViewData. Other codes do nothing.
     */
    private fun getWXPayEvent(it: WXPayEvent) {

        when (it.errCode) {
            0 -> {
                toast("支付成功")
                try {
                    // A null shopOrder makes the !! throw, which the empty catch swallows, so
                    // nothing is updated and the screen stays open.
                    updateOrderDataApi(this.shopOrder!!.id, 2,object : PayStatsListener{
                        override fun paySuccess() {
                            // The screen closes only after paySuccess is called, with a 500 ms
                            // delay; onFail leaves it open.
                            postDelayed({
                                finish()
                            }, 500)
                        }

                        override fun onFail() {
                        }
                    } )
                } catch (throwable: Throwable) {}
            }
            -1 -> {
                //支付错误
                Timber.d("支付失败")
                try {
                    // A failed payment sends status 1, the pending status, and closes the screen
                    // on success like the other branches.
                    updateOrderDataApi(this.shopOrder!!.id, 1,object : PayStatsListener{
                        override fun paySuccess() {
                            postDelayed({
                                finish()
                            }, 500)
                        }

                        override fun onFail() {
                        }
                    } )
                } catch (throwable: Throwable) {}
            }
            -2 -> {
                //支付取消
                Timber.d("支付取消")
                try {
                    // A cancelled payment sends status -1 and closes the screen the same way.
                    updateOrderDataApi(this.shopOrder!!.id, -1,object : PayStatsListener{
                        override fun paySuccess() {
                            postDelayed({
                                finish()
                            }, 500)
                        }

                        override fun onFail() {

                        }
                    } )
                } catch (throwable: Throwable) {}
            }
        }
    }
}
