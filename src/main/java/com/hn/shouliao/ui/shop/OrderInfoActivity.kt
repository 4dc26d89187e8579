/*
 * Shows one shop order's details (unit and total price, quantity, delivery address, order number,
 * cover image) and lets the user pay or contact support. The start overloads pack the order and an
 * optional title into the Intent. initData reads them back, fills the views through setViewData
 * and updateAddressEvent, then starts a countdown whose ticks pass through mHandler to refresh an
 * HH:MM:SS label. The pay button opens showPayDialog, and closing that dialog opens umOrderPay;
 * the confirm buttons in both dialogs hand the order's orderInfo to WxPay, and onDestroy stops the
 * timer and drops queued ticks.
 */
package com.hn.shouliao.ui.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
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
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.pay.WxPay
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.AddressItem
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.ui.user.ChatActivity
import timber.log.Timber

class OrderInfoActivity : AppActivity() {

    /**
     * View references are assigned once in initView and dereferenced with !! everywhere else, so
     * touching them before initView runs throws.
     */
    private var tv_price: AppCompatTextView? = null
    private var atv_all_price: AppCompatTextView? = null
    private var atv_goods_num: AppCompatTextView? = null
    private var tv_order_price: AppCompatTextView? = null
    private var atv_name: AppCompatTextView? = null
    private var atv_phone: AppCompatTextView? = null
    private var atv_detailed_address: AppCompatTextView? = null
    private var atv_goods_price: AppCompatTextView? = null
    private var tv_copy: AppCompatTextView? = null
    private var tv_order_id: AppCompatTextView? = null
    private var atv_create_timer: AppCompatTextView? = null
    private var atv_title: AppCompatTextView? = null
    private var ll_order_stars: LinearLayout? = null
    private var atv_go_pay: AppCompatTextView? = null
    private var tv_time: AppCompatTextView? = null
    private var aiv_cover: AppCompatImageView? = null
    private var atv_call_service: AppCompatTextView? = null

    private var title: String? = null
    /**
     * Stays null when the activity is launched through the single-argument start overload, in
     * which case setViewData leaves every view as the layout defines it.
     */
    var shopOrder: ShopOrder? = null
    /**
     * Holds goods.price × num in the same units as goods.price; the pay dialog divides it by 100
     * to show a two-decimal amount.
     */
    private var allPrice = 0.0

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set to false when resumeGame starts the countdown and to true in the timer's onFinish.
     */
    var isTimerOnFinish: Boolean = false //倒计时是否减到0的
    private var address: AddressItem? = null
    companion object {

        /**
         * Opens the screen with no extras, so both shopOrder and title end up null.
         */
        fun start(context: Context) {
            val intent = Intent(context, OrderInfoActivity::class.java)
            // Starting an activity from a non-Activity context such as an Application requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
        fun start(context: Context, order: ShopOrder?) {
            val intent = Intent(context, OrderInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Written under the key "order" and read back with getSerializableExtra in initData,
            // so the two keys must stay identical.
            intent.putExtra("order",order)
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
        fun start(context: Context,order: ShopOrder?,title:String?) {
            val intent = Intent(context, OrderInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("order",order)
            // A null or empty title is ignored later, and the default screen title stays.
            intent.putExtra("title",title)
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_info
    }

    override fun initView() {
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
        // Called last because the listeners it installs dereference the fields just assigned
        // above.
        initEvent()
    }

    private fun initEvent() {
       atv_call_service!!.setOnClickListener {
           // The support chat opens only while AppApplication.isBtnJump() returns true at the time
           // of the click.
           if (AppApplication.isBtnJump()){
               ChatActivity.start(context, "瘦疗客服")
           }
       }
        atv_go_pay!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPayDialog()
            }
        })
        tv_copy!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // The trim drops every character at or below a space, covering whitespace and
                    // control characters. Because the catch is empty, the "copied" toast shows
                    // even if the copy fails.
                    AppTool.copy(this@OrderInfoActivity, tv_order_id!!.text.toString().trim { it <= ' ' })
                } catch (e: Throwable) {
                }
                toast("已复制")
            }
        })
    }

    override fun initData() {
        // The cast accepts a missing extra as null, and setViewData then does nothing.
        shopOrder = intent.getSerializableExtra("order") as ShopOrder?
        title = intent.getStringExtra("title")
        setViewData()
        resumeGame()

        // Runs after setViewData, so this visibility overrides the one chosen there from the order
        // status. For example, a status-2 order still hides the service button when isBtnJump() is
        // false.
        if (AppApplication.isBtnJump()){
            atv_call_service?.visibility = View.VISIBLE
        }else{
            atv_call_service?.visibility = View.GONE
        }
    }

    /**
     * The two timestamps cancel out, so creatTimer is always 30 × 60 × 1000 = 1,800,000 ms. Each
     * time the screen opens, the countdown restarts from 00:30:00 whatever the order's date.
     */
    private fun resumeGame() {
        val currentTimeMillis = System.currentTimeMillis()
        val now = currentTimeMillis+(30*60*1000)
        val creatTimer = now - currentTimeMillis
        Timber.d("countDownTimer  倒计时 " + creatTimer)
        createTimer(creatTimer)
        // createTimer always assigns a new timer, so this branch runs and the countdown begins
        // right after it is built.
        if (ValueUtils.isNotEmpty(countDownTimer)) {
            countDownTimer!!.start()
            isTimerOnFinish = false
        }
    }

    private fun createTimer(milliseconds: Long) {
        // Cancelling the previous timer first means only one timer at a time posts ticks into
        // mHandler.
        if (countDownTimer != null) countDownTimer!!.cancel()
        // Ticks come about once per second until the total time runs out, and then onFinish fires.
        countDownTimer = object : CountDownTimer(milliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick is sent as a message with what = 66 and the remaining milliseconds
                // boxed as a Long in obj. mHandler matches on that code to update the label.
                val message = Message()
                message.obj = millisUntilFinished
                message.what = 66
                mHandler.sendMessage(message)
            }

            override fun onFinish() {
                isTimerOnFinish = true
            }
        }
    }

    /**
     * Bound to the main looper, so the label is always written on the UI thread. Example:
     * remaining = 1,799,000 ms gives hour 0, minute 1,799,000 / 60,000 = 29, second 59,000 / 1000
     * = 59, and the label shows "00:29:59".
     */
    val mHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            66 -> {
                val remaining = msg.obj as Long
                Timber.d("countDownTimer  seconds remaining: $remaining")
                val hour = remaining / (60 * 60 * 1000)
                val minute = remaining % (60 * 60 * 1000) / (60 * 1000)
                val second = remaining % (60 * 1000) / 1000
                Timber.d("countDownTimer  seconds hour: $hour")
                Timber.d("countDownTimer  seconds minute: $minute")
                Timber.d("countDownTimer  seconds second: $second")

                atv_create_timer!!.text = getLongStr(hour) + ":" + getLongStr(minute) + ":" + getLongStr(
                    second
                )
            }
        }
        // Returning true marks the message as handled by this callback.
        true
    })

    /**
     * Pads values below 10 to two digits, so 7 becomes "07" and 42 stays "42". Negative numbers
     * would also take the "0" prefix.
     */
    fun getLongStr(num: Long): String {
        return if (num < 10) "0$num" else "$num"
    }

    override fun onRightClick(view: View) {}
    override fun onLeftClick(view: View) {
        finish()
    }

    override fun onTitleClick(view: View) {}

    override fun onDestroy() {
        // The timer is cancelled before the queue is cleared, so no new tick can be posted after
        // removeCallbacksAndMessages empties the queue. Clearing the queue keeps pending ticks
        // from writing to views of a destroyed activity.
        countDownTimer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    private fun setViewData() {
        if (ValueUtils.isNotEmpty(shopOrder)) {
            updateAddressEvent()
            shopOrder?.run {
                val s = stats
                val itemTitle = goods.name
                val img = goods.cover
                val orderSn = orderInfo.order_sn
                val num = this.num
                // The total is kept in the units of goods.price. For example, price 1990 and num 2
                // give 3980, displayed as "39.80" after dividing by 100.0.
                val allPrice = goods.price * num
                this@OrderInfoActivity.allPrice = allPrice.toDouble()
                // String.format without a Locale uses the device default, so the decimal separator
                // can be a comma on some locales.
                tv_price!!.text = String.format("%.2f", (goods.price / 100.0))
                atv_all_price!!.text = String.format("%.2f", (allPrice / 100.0))
                tv_order_price!!.text =  String.format("%.2f", (allPrice / 100.0))
                atv_goods_price!!.text =  String.format("%.2f", (allPrice / 100.0))
                atv_goods_num!!.text = "数量x$num"
                tv_order_id!!.text = orderSn
                atv_title!!.text = itemTitle
                tv_time!!.text = orderDate

                // Status 1 shows the stars row and the pay button and hides support. Status 2 does
                // the reverse. Any other value leaves the layout's visibilities unchanged.
                when (s) {
                    1 -> {
                        ll_order_stars!!.visibility = View.VISIBLE
                        atv_go_pay!!.visibility = View.VISIBLE
                        atv_call_service!!.visibility = View.GONE
                    }
                    2 -> {
                        ll_order_stars!!.visibility = View.GONE
                        atv_go_pay!!.visibility = View.GONE
                        atv_call_service!!.visibility = View.VISIBLE
                    }
                }

                // Inside the run block, title alone would resolve to a field of the order, so the
                // activity's title is named explicitly.
                if (ValueUtils.isStrNotEmpty(this@OrderInfoActivity.title)){
                    this@OrderInfoActivity.setTitle(this@OrderInfoActivity.title)
                }
                val requestOptions =
                    RequestOptions()
                        .transform(
                            RoundedCorners(
                                12
                            )
                        )

                // MultiTransformation first crops the cover to fill the view, then rounds its
                // corners by the dp_6 dimension converted to whole pixels.
                GlideApp.with(context)
                    .load(img)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(resources.getDimension(R.dimen.dp_6).toInt())
                        )
                    )
                    .apply(requestOptions)
                    .into(aiv_cover!!)
            }
        }
    }



    private fun updateAddressEvent(){
        // Reached only from setViewData after shopOrder has been checked, so this !! depends on
        // that call order. A null address leaves the three address views untouched.
        val userAddress = shopOrder!!.address
        address = userAddress
        if (ValueUtils.isNotEmpty(address)){
            atv_name!!.text = address?.name
            atv_phone!!.text = address?.telephone
            atv_detailed_address!!.text = address?.address
        }
    }
    /**
     * Shows a confirmation with the total and two exits: confirm starts the payment, and the close
     * icon leads to umOrderPay.
     */
    private fun showPayDialog() {
        val dialog = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.shop_pay_dialog)
            .setAnimStyle(-1)
            .setOnKeyListener(object : BaseDialog.OnKeyListener {
                override fun onKey(dialog: BaseDialog, event: KeyEvent): Boolean {
                    return false
                }

            })

        // Back presses and touches outside cannot dismiss the dialog, so only its own buttons
        // close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
        val contentView = dialog.getContentView()!!
        // 监听按钮点击
        val btnEventPay: AppCompatButton?
        val ivExit: AppCompatImageView?
        val tv_price: AppCompatTextView?
        btnEventPay = contentView.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        ivExit = contentView.findViewById<AppCompatImageView>(R.id.iv_exit)
        tv_price = contentView.findViewById<AppCompatTextView>(R.id.tv_price)
        // Closing without paying immediately opens the second dialog, which offers the payment
        // again.
        ivExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                umOrderPay()
            }
        })
        btnEventPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                // Posting defers the payment call until the current click has finished being
                // handled and the dismiss has been processed. A Handler built with no looper uses
                // the looper of the clicking thread.
                Handler().post(object : Runnable {
                    override fun run() {
                        WxPay.toWXPay(shopOrder!!.orderInfo)
                    }
                })
            }
        })
        // Shows the same total as the order screen, for example 3980 as "39.80".
        tv_price.setText(String.format("%.2f", allPrice / 100.0))
    }


    /**
     * Second prompt, shown after the payment dialog is closed. Its confirm button starts the same
     * payment, and both exit controls only dismiss it.
     */
    fun umOrderPay() {
        val umDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.shop_unpay_dialog)
            .setAnimStyle(-1)
            .setOnKeyListener(object : BaseDialog.OnKeyListener {
                override fun onKey(dialog: BaseDialog, event: KeyEvent): Boolean {
                    return false
                }

            })

        umDialog.setCancelable(false)
        umDialog.setCanceledOnTouchOutside(false)

        val atv_msg = umDialog.getContentView()!!.findViewById<AppCompatTextView>(R.id.atv_msg)

        val resources = resources
        val errorStr = resources.getString(R.string.nu_pay_msg_str)
        val assetChangeString = SpannableStringBuilder(errorStr)
        // Colours characters 13 through 16 of the string resource black. The fixed indices assume
        // that resource text, and a shorter string would make setSpan throw.
        assetChangeString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.black)), 13, 17,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        atv_msg.text = assetChangeString
        umDialog.show()
        val contentView = umDialog.getContentView()!!

        // 监听按钮点击
        val btnEventPay: AppCompatButton?
        var ivExit: AppCompatImageView?
        val btnExit: AppCompatTextView?
        btnEventPay = contentView.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        btnExit = contentView.findViewById<AppCompatTextView>(R.id.btn_dialog_custom_exit)
        ivExit = contentView.findViewById<AppCompatImageView>(R.id.iv_exit)
        ivExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                umDialog.dismiss()
            }
        })
        btnExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                umDialog.dismiss()
            }
        })
        // Same deferred payment start as in showPayDialog, again using shopOrder.orderInfo.
        btnEventPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                umDialog.dismiss()
                Handler().post(object : Runnable {
                    override fun run() {
                        WxPay.toWXPay(shopOrder!!.orderInfo)
                    }
                })
            }
        })
    }
}
