/*
 * Shows one or more poster images in a single-column list and lets the user leave the page through
 * jump buttons or claim a free item by submitting a shipping address. initData merges the launch
 * data, fills the poster list and shapes the buttons by `type`. The claim button starts a chain of
 * requests: join the activity, add an address, reload the address list, create an order, mark it
 * paid, then show the success dialog. If joining fails, a failure dialog is shown instead. The
 * fields `type`, `from`, `jump` and `nextJump`, set once in initData, decide what every button and
 * the back arrow do.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK
import com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_GOODS
import com.hn.shouliao.constant.Constants.SP_CONSTITUTION_TEST_AGAIN
import com.hn.shouliao.constant.Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
import com.hn.shouliao.constant.Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK
import com.hn.shouliao.constant.Constants.SP_HOME_SHOW_SIGN_SUCCESS_1
import com.hn.shouliao.constant.Constants.SP_HOME_SHOW_SIGN_SUCCESS_2
import com.hn.shouliao.constant.Constants.SP_HOME_SHOW_SIGN_SUCCESS_3
import com.hn.shouliao.constant.Constants.SP_HONE_SLOGAN
import com.hn.shouliao.http.api.AddAddressDataApi
import com.hn.shouliao.http.api.JoinActivityDataApi
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.http.model.HttpListData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.DataShareManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.DeviceIdUtil
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.PosterListItemAdapter
import com.hn.shouliao.ui.device.devicelist.AddressItem
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.OrderInfo
import com.hn.shouliao.ui.shop.MyOrderListActivity
import com.umeng.analytics.MobclickAgent

import java.net.URLDecoder
import java.util.ArrayList

import okhttp3.Call

import timber.log.Timber

/**
 *    desc   : 显示签到海报界面
 */

class ShowSignPosterActivity : AppActivity(),BaseAdapter.OnItemClickListener {

    /**
     * Views are looked up lazily on first access and typed nullable, so a layout without one of
     * these ids gives null instead of failing here; the `!!` uses further down do assume the id
     * exists.
     */
    private val nestedScrollView: NestedScrollView? by lazy { findViewById(R.id.nestedScrollView) }
    private val rv_img: RecyclerView? by lazy { findViewById(R.id.rv_img) }
    private val tv_get_ok2 : AppCompatTextView? by lazy { findViewById(R.id.tv_get_ok2) }
    private val tv_get_ok : AppCompatTextView? by lazy { findViewById(R.id.tv_get_ok) }
    private val aiv_pay : AppCompatImageView? by lazy { findViewById(R.id.aiv_pay) }
    private val aiv_free : AppCompatImageView? by lazy { findViewById(R.id.aiv_free) }
    private val ll_submit : LinearLayout? by lazy { findViewById(R.id.ll_submit) }
    private val v_not_view : View? by lazy { findViewById(R.id.v_not_view) }
    private val aiv_go_constitution_test : AppCompatImageView? by lazy { findViewById(R.id.aiv_go_constitution_test) }
    private val aet_name : AppCompatEditText? by lazy { findViewById(R.id.aet_name) }
    private val aet_phone : AppCompatEditText? by lazy { findViewById(R.id.aet_phone) }
    private val aet_detailedAddress : AppCompatEditText? by lazy { findViewById(R.id.aet_detailedAddress) }
    private val atv_go_pay : AppCompatTextView? by lazy { findViewById(R.id.atv_go_pay) }

    /**
     * Poster list taken from dataInfo when it has attachments; passed to showAttachments.
     */
    private var attachments: List<Attachments>? = null
    private var posterListItemAdapter: PosterListItemAdapter? = null
    /**
     * Single poster URL from the "img" bundle key; used only when dataInfo has no attachments.
     */
    private var imgUr: String? = null
    /**
     * Decides which buttons isBtnJump shows, whether pay/free/back go through nextJump or
     * retain-page logic, and which analytics event toOk sends.
     */
    private var type: String? = ""
    private var jump : String? = ""

    private var jumpPath : String? = ""
    private var jumpExtraData : String? = ""
    private var jumpName : String? = ""
    private var jumpIcon : String? = ""
    /**
     * Activity id kept as a string from the bundle and turned into an Int only when the claim
     * request is sent.
     */
    private var aid : String? = null
    /**
     * Only the value "home", together with a matching `type`, sends the pay/free buttons through
     * nextJump and makes the back arrow call isShowRetainPage.
     */
    private var from : String? = ""
    private var backJump : String? = ""
    private var nextJump : String? = ""
    private var title : String? = ""
    private var dataInfo: MyDataInfo? = null
    /**
     * Shared by onRightClick only when it is not empty.
     */
    private var imageUri : Uri? = null
    /**
     * Added to the first analytics label in initData.
     */
    private var batchName : String? = ""

    // 填充收货信息。
    internal var name : String? = null
    /**
     * Copied from the edit texts when the claim button is clicked, and read with `!!` after the
     * join request succeeds, so they must be filled before joinActivityDataApi runs.
     */
    internal var phone : String? = null
    /**
     * Prepended with no separator to the detailed address sent by addAddress.
     */
    internal var regionalSelect : String = ""
    internal var detailedAddress : String? = null
    private var isDefault = true

    /**
     * The adapter starts with no data. showAttachments later fills the list that getData() returns
     * and then notifies the adapter. A GridLayoutManager with span count 1 lays the posters out in
     * one column.
     */
    override fun initView() {
        posterListItemAdapter = PosterListItemAdapter(this)
        posterListItemAdapter!!.setData(null)
        rv_img?.layoutManager = GridLayoutManager(this, 1)
        posterListItemAdapter?.setOnItemClickListener(this)
        rv_img?.adapter = posterListItemAdapter
        // 软键盘弹出时调整布局大小并显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

    }

    private fun initEvent(){
        // Fades the title bar in as the page scrolls. Background and title text always get the
        // same alpha, so the title appears together with its white bar.
        nestedScrollView?.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            //ScrollX变化后新值, ScrollY变化后新值, ScrollX变化前旧值, ScrollY变化前旧值
            if (scrollY == 0) {
                // Back at the top, both are fully transparent again, which matches the state
                // initData sets.
                titleBar?.titleView?.setTextColor(Color.argb(0, 51, 51, 51))
                titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                Timber.d("NestedScrollView滑动到了顶部 ")
            }
            Timber.d("滑动 ".plus(scrollY))
            // Alpha ramps from 0 to 49 as scrollY goes from 150 to 199, e.g. scrollY 170 gives
            // alpha 20. Offsets from 1 to 149 are fully transparent.
            if (scrollY < 200 && scrollY >= 1) {
                titleBar?.setBackgroundColor(Color.argb((scrollY - 150).coerceAtLeast(0), 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb((scrollY - 150).coerceAtLeast(0), 51, 51, 51))
            } else if (scrollY in 200..255) {
                titleBar?.setBackgroundColor(Color.argb(scrollY, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(scrollY, 51, 51, 51))
            } else if (scrollY > 255) {
                titleBar?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(255, 51, 51, 51))
            }
        }
        // A constitution-retest or dietitian-class poster opened from "home" goes through
        // nextJump, which may route by server config. Any other case leaves through toOk. aiv_free
        // below does exactly the same.
        aiv_pay?.setOnClickListener {
            if (ValueUtils.isStrNotEmpty(type)
                && (type.equals(SP_CONSTITUTION_TEST_AGAIN)
                        || type.equals(SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
                )
                && ValueUtils.isStrNotEmpty(from)
                && from == "home") {
                nextJump(this,nextJump)
            } else {
                toOk()
            }
        }
        aiv_free?.setOnClickListener {
            if (ValueUtils.isStrNotEmpty(type)
                && (type.equals(SP_CONSTITUTION_TEST_AGAIN)
                        || type.equals(SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
                )
                && ValueUtils.isStrNotEmpty(from)
                && from == "home") {
                nextJump(this,nextJump)
            } else {
                toOk()
            }
        }
        // Both text buttons always leave through toOk, whatever the type.
        tv_get_ok?.setOnClickListener {
            toOk()
        }
        tv_get_ok2?.setOnClickListener {
            toOk()
        }
        // Unlike pay/free, this button calls nextJump without checking `type` or `from`.
        aiv_go_constitution_test?.setOnClickListener {
            nextJump(this,nextJump)
        }
        // Validates the shipping form before any request is made. Each field is trimmed of
        // characters up to the space (whitespace and control characters). A failed check shows a
        // toast and stops the handler.
        atv_go_pay?.setOnClickListener {
            name= aet_name!!.text.toString().trim { it <= ' ' }
            phone= aet_phone!!.text.toString().trim { it <= ' ' }
            detailedAddress= aet_detailedAddress!!.text.toString().trim { it <= ' ' }
            if (ValueUtils.isStrEmpty(name)) {
                toast("收货人不能为空！")
                return@setOnClickListener
            }
            if (ValueUtils.isStrEmpty(phone)) {
                toast("手机号不能为空！")
                return@setOnClickListener
            }
            // Only the length is checked: "1380013800" (10 characters) is rejected, while any
            // 11-character string passes.
            if (phone!!.length != 11) {
                toast("手机号不正确！")
                return@setOnClickListener
            }
            if (ValueUtils.isStrEmpty(detailedAddress)) {
                toast("详细地址不能为空！！")
                return@setOnClickListener
            }
            // The device id goes with the activity id to the join request, which starts the claim
            // chain.
            val dev_id : String = DeviceIdUtil.getDeviceId(getContext())
            joinActivityDataApi(aid?.toInt(),dev_id)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_show_sign_poster
    }

    /**
     * initEvent runs first so the scroll and click listeners exist before the views are filled.
     * The title bar starts transparent, which matches scroll offset 0.
     */
    override fun initData() {
        initEvent()
        titleBar?.titleView?.setTextColor(Color.argb(0, 51, 51, 51))
        titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
        // Values in "action_bundle" come first. Plain intent extras only fill title, type and jump
        // when those are still empty.
        val bundle: Bundle? = intent?.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundle)) {
            title = bundle!!.getString("title")
            imgUr = bundle.getString("img")
            type = bundle.getString("type")
            jump = bundle.getString("jump")
            jumpPath = bundle.getString("jumpPath")
            jumpExtraData = bundle.getString("extraData")
            jumpName = bundle.getString("jumpName")
            jumpIcon = bundle.getString("jumpIcon")
            aid = bundle.getString("aid")
            from = bundle.getString("from")
            backJump = bundle.getString("backJump")
            nextJump = bundle.getString("nextJump")
        }
        // Uses a serialized MyDataInfo extra when present, otherwise an empty MyDataInfo. If
        // reading the extra throws, the exception is swallowed and dataInfo stays null, and then
        // the single-image branch cannot store its attachment into it.
        try {
            if (intent.hasExtra("dataInfo") &&
                intent.getSerializableExtra("dataInfo") is MyDataInfo) {
                dataInfo = intent.getSerializableExtra("dataInfo") as MyDataInfo
            } else {
                dataInfo = MyDataInfo()
            }
        } catch (throwable: Throwable) {
        }
        // Plain extras from the companion start methods are used only as a fallback for these
        // three fields.
        if (ValueUtils.isStrEmpty(title)) {
            title = getIntent()?.getStringExtra("title")
        }
        if (ValueUtils.isStrEmpty(type)) {
            type = getIntent()?.getStringExtra("type")
        }
        if (ValueUtils.isStrEmpty(jump)) {
            jump = getIntent()?.getStringExtra("jump")
        }
        // batchName is read here, before getAppConfig may fetch the drainage config, so a config
        // fetched later does not change it.
        val indexDrainageConfigData : IndexDrainageConfigData? = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            batchName = indexDrainageConfigData?.getBatchName()
        }
        // A dataInfo with attachments wins over the "img" URL. Its URL and button name replace
        // jump and jumpName even when the bundle set them, while its title is used only if no
        // title came in.
        if (ValueUtils.isNotEmpty(dataInfo) && ValueUtils.isListNotEmpty(dataInfo?.getAttachments())) {
            if (ValueUtils.isStrNotEmpty(type) && type == SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE
            }
            jump = dataInfo?.getUrl()
            jumpName = dataInfo?.getButton_name()
            attachments = dataInfo?.getAttachments()
            if (ValueUtils.isStrEmpty(title)) {
                title = dataInfo?.getTitle()
            }
            showAttachments(attachments)
        } else if (ValueUtils.isStrNotEmpty(imgUr)) {
            if (!imgUr!!.contains("http")) {
                imgUr = "https://".plus(imgUr)
            }
            val attachments = Attachments()
            attachments.file_url = URLDecoder.decode(imgUr)
            val list = ArrayList<Attachments>()
            list.add(attachments)
            dataInfo?.setAttachments(list)
            showAttachments(list)
        }
        titleBar?.title = title
        // Button labels change only when there is a jump target. The special goods constant is
        // checked last, so its fixed label wins over jumpName.
        if (ValueUtils.isStrNotEmpty(jump)) {
            if (ValueUtils.isStrNotEmpty(jumpName)) {
                tv_get_ok2!!.text = jumpName
                tv_get_ok!!.text = jumpName
            }
            if (ValueUtils.isStrNotEmpty(jumpIcon)) {
                // The icon URL is decoded before loading, the same way as the poster URL.
                GlideApp.with(this).load(URLDecoder.decode(jumpIcon)).into(aiv_go_constitution_test!!)
            }
            if (jump == SP_BANNER_QING_NAI_GOODS) {
                tv_get_ok2!!.text = "立即抢购"
                tv_get_ok!!.text = "立即抢购"
            }
        }
        // isBtnJump runs now with the current app flag, and getAppConfig may run it again after
        // its fetches finish. In the analytics label, a null batchName is appended as the text
        // "null", because Kotlin string concatenation turns null into "null".
        isBtnJump()
        getAppConfig()
        setAddressViewData()
        MobclickAgent.onEvent(this, SP_HOME_SHOW_SIGN_SUCCESS_1, "领奖页"+AppTool.getAppVersionName(getContext()) + batchName)
    }

    /**
     * Prefills the form from the address cached in AppApplication. The string templates turn a
     * null field into the literal text "null" in the edit text.
     */
    private fun setAddressViewData() {
        val address: AddressItem? = AppApplication.getAddress()
        if (ValueUtils.isNotEmpty(address)) {
            aet_name?.setText("${address?.name}")
            aet_phone?.setText("${address?.telephone}")
            aet_detailedAddress?.setText("${address?.address}")
        }
    }

    /**
     * Third step of the claim chain, called after the join request succeeds. On success it shows
     * the server message and reloads the addresses. On failure it only logs and hides the progress
     * dialog, so the chain stops there.
     */
    internal fun addAddress(name: String, telephone: String, address: String, defaults: Int, uid: Int) {
        EasyHttpApiManager.getInstance().addAddressDataApi(this,
            object : HttpCallback<HttpData<AddAddressDataApi.Bean>>(this@ShowSignPosterActivity) {
                override fun onStart(call: Call) {
                    Timber.i("addAddressDataApi onStart")
                    showDialog()
                }
                override fun onSucceed(data: HttpData<AddAddressDataApi.Bean>) {
                    Timber.d("addAddressDataApi  onSucceed" + data.getData())
                    toast(data.getMessage())
                    hideDialog()
                    /**  获取所有地址。 */
                    getAddressListData()
                }
                override fun onFail(e: Exception) {
                    Timber.e("addAddressDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                    hideDialog()
                }
            }, name, telephone, address, defaults, uid)
    }

    /**
     *  获取地址列表，有地址时直接下单。
     */
    fun getAddressListData() {
        // Fourth step of the claim chain. It stores the server list in AppApplication and then
        // reads back the address AppApplication chooses. If one exists, it orders goods 110 with
        // quantity 1 at that address id. If none is returned, the chain ends with no message.
        EasyHttpApiManager.getInstance().getAddressListDataApi(this,
            object : HttpCallback<HttpListData<AddressItem>>(this@ShowSignPosterActivity) {
                override fun onStart(call: Call) {
                    Timber.i("getAddressListData onStart")
                    showDialog()
                }
                override fun onSucceed(data: HttpListData<AddressItem>) {
                    Timber.d("getAddressListData  onSucceed" + data.getData())
                    hideDialog()
                    val data0: List<AddressItem>? = data.getData()
                    AppApplication.setAddressItemList(data0)
                    val address: AddressItem? = AppApplication.getAddress()
                    if (ValueUtils.isNotEmpty(address)) {
                        // `address?.id!!` assumes the chosen address has an id; it is only reached
                        // when the address is not empty.
                        getPayDataApi(110, address?.id!!, "0领取智能体脂秤", 1)
                    }
                }

                override fun onFail(e: Exception) {
                    hideDialog()
                    Timber.e("getAddressListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                }
            }, AppApplication.getUid()!!)
    }

    /**
     * Second step of the claim chain, after form validation. Success moves on to addAddress with
     * the default flag set to 1. Failure shows the failure dialog and records an analytics event
     * instead.
     */
    private fun joinActivityDataApi(aid: Int?, dev_id: String) {
        EasyHttpApiManager.getInstance().joinActivityDataApi(this,
            object : HttpCallback<HttpData<JoinActivityDataApi.Bean>>(this@ShowSignPosterActivity) {
                override fun onStart(call: Call?) {
                    Timber.i("joinActivityDataApi onStart")
                    showDialog()
                }
                override fun onSucceed(data: HttpData<JoinActivityDataApi.Bean>) {
                    Timber.d("joinActivityDataApi  onSucceed" + data.getData())
                    hideDialog()
                    /** 添加新的默认地址。 */
                    addAddress(name!!,phone!!,regionalSelect+detailedAddress,1,AppApplication.getUid()!!)
                }
                override fun onFail(e: Exception) {
                    Timber.e("joinActivityDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                    hideDialog()
                    showFailedReceiveDialog()
                    MobclickAgent.onEvent(AppApplication.getMyContext(), SP_HOME_SHOW_SIGN_SUCCESS_2)
                }
            }, aid, dev_id)
    }



    /**
     * Fifth step of the claim chain: creates the order. On success it waits 100 ms and then marks
     * the order paid in pay0Success. On failure it shows a retry toast and the chain ends.
     */
    fun getPayDataApi(goods_id: Int, address_id: Int, note: String, num: Int) {
        EasyHttpApiManager.getInstance().getPayDataApi(this,
            object : HttpCallback<HttpData<OrderInfo>>(this@ShowSignPosterActivity) {
                override fun onStart(call: Call) {
                    Timber.i("getDrainageConfig onStart")
                    showDialog()
                }

                override fun onSucceed(data: HttpData<OrderInfo>) {
                    Timber.d("getDrainageConfig  onSucceed" + data.getData())
                    hideDialog()
                    val dataData: OrderInfo? = data.getData()
                    /** 0元商品领取，直接0元付款。*/
                    this@ShowSignPosterActivity.postDelayed({
                        this@ShowSignPosterActivity.pay0Success(dataData)
                    }, 100)
                }
                override fun onFail(e: java.lang.Exception) {
                    Timber.e("getDrainageConfig %s - onFail", ExceptionTool.getExceptionDetail(e))
                    hideDialog()
                    toast("下单失败，请稍后重试")
                }
            }, AppApplication.getUid()!!, goods_id, address_id, note, num)
    }

    /**
     * Last step of the claim chain. It calls updateOrderDataApi with the order id and status value
     * 2. Only the success callback acts, opening the success dialog after 10 ms; a failure shows
     * nothing.
     */
    internal fun pay0Success(dataData: OrderInfo?) {
        updateOrderDataApi(dataData!!.order_id,2,object :PayStatsListener{
           override fun paySuccess() {
               postDelayed({
                   /** 领取奖励成功。 */
                   showReceivedSuccessfullyDialog()
               }, 10)
           }
           override fun onFail() {
           }
       })
    }

    /**
     * Success dialog. setCancelable(false) prevents dismissing it with back or an outside touch,
     * so the user leaves only through the image or the close icon. Both of those open the order
     * list and finish this page. The key listener returns false, so it consumes no key events.
     */
    private fun showReceivedSuccessfullyDialog() {
        val myFastDialog: BaseDialog.Builder<*> = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.index_receive_award_success_dialog)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setThemeStyle(R.style.dialog)
            .setText(R.id.tv_title, "温馨提示")
            .setOnKeyListener(object : BaseDialog.OnKeyListener{
                override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                    return false
                }
            })
        val contentView: View? = myFastDialog.contentView
        val iv_bg_img: ImageView? = contentView?.findViewById<ImageView?>(R.id.iv_bg_img)
        val iv_exit: ImageView? = contentView?.findViewById<ImageView>(R.id.iv_exit)
        val imgUrs: String? = "https://cdn.app-assets.example/file/receive_award_success.png"
        iv_bg_img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myFastDialog.dismiss()
                startActivity(MyOrderListActivity::class.java)
                finish()
            }
        })
        iv_exit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myFastDialog.dismiss()
                startActivity(MyOrderListActivity::class.java)
                finish()
            }
        })
        myFastDialog.setCancelable(false)
        // The loader is chosen by whether the URL contains ".gif": an animated load for GIFs, a
        // plain load otherwise.
        if (imgUrs?.contains(".gif")!!) {
            GlideApp.with(this).asGif().load(imgUrs).into(iv_bg_img!!)
        } else {
            GlideApp.with(this).load(imgUrs).into(iv_bg_img!!)
        }
        // The isShowing guard avoids showing the builder twice. The dim amount of 0.8 darkens the
        // page behind the dialog.
        if (!myFastDialog.isShowing) {
            myFastDialog.setBackgroundDimEnabled(true)
            myFastDialog.setBackgroundDimAmount(0.8f)
            myFastDialog.show()
            // An exception from the analytics call is swallowed so it cannot affect the dialog
            // that is already shown.
            try {
                MobclickAgent.onEvent(AppApplication.getMyContext(), SP_HOME_SHOW_SIGN_SUCCESS_3)
            } catch (throwable: Throwable) {
            }
        }
    }

    /**
     * Failure dialog, built on the same layout as the success dialog. Tapping the image hands the
     * fixed action string (a shop details route with goods id 111) to ActionRouteManager and
     * finishes. The close icon only finishes.
     */
    internal fun showFailedReceiveDialog() {
        val action = "com.hn.shouliao.ui.shop.ShopDetailsActivity?title=打卡活动专属折扣商品&goods_id=111"
        val myFastDialog: BaseDialog.Builder<*> = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.index_receive_award_success_dialog)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setThemeStyle(R.style.dialog)
            .setText(R.id.tv_title, "温馨提示")
            .setOnKeyListener(object : BaseDialog.OnKeyListener{
                override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                    return false
                }
            })
        val contentView = myFastDialog.contentView
        val iv_bg_img = contentView?.findViewById<ImageView?>(R.id.iv_bg_img)
        val iv_exit = contentView?.findViewById<ImageView>(R.id.iv_exit)
        val imgUrs: String? = "https://cdn.app-assets.example/file/receive_award_failed.png"
        iv_bg_img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myFastDialog.dismiss()
                ActionRouteManager.getInstance()?.analysisAction(action, this@ShowSignPosterActivity)
                finish()
            }
        })
        iv_exit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myFastDialog.dismiss()
                finish()
            }
        })
        myFastDialog.setCancelable(false)
        if (imgUrs?.contains(".gif")!!) {
            GlideApp.with(this).asGif().load(imgUrs).into(iv_bg_img!!)
        } else {
            GlideApp.with(this).load(imgUrs).into(iv_bg_img!!)
        }
        if (!myFastDialog.isShowing) {
            myFastDialog.setBackgroundDimEnabled(true)
            myFastDialog.setBackgroundDimAmount(0.8f)
            myFastDialog.show()
        }
    }

    /**
     * Clears the adapter's list in place and adds each attachment again, so repeated calls replace
     * the posters instead of adding to them. Null or empty data leaves the list empty.
     * notifyDataSetChanged always runs, so the list redraws even when it is emptied.
     */
    private fun showAttachments(data: List<Attachments>?) {
        if (posterListItemAdapter?.getData() != null) {
            posterListItemAdapter?.getData()?.clear()
        }
        if (ValueUtils.isListNotEmpty(data)) {
            for (attachments in data!!) {
                posterListItemAdapter?.getData()?.add(attachments)
            }
        }
        posterListItemAdapter?.notifyDataSetChanged()
    }


    /**
     * For a constitution-retest or dietitian-class poster opened from "home", the back arrow first
     * calls isShowRetainPage with backJump. The page is finished in every case.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(SP_CONSTITUTION_TEST_AGAIN)
                    || type.equals(SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
                    )
        && ValueUtils.isStrNotEmpty(from)
        && from == "home") {
            isShowRetainPage(this,backJump)
        }
        finish()
    }

    /**
     * Shares imageUri only when it is set; any exception from sharing is swallowed.
     */
    override fun onRightClick(view: View) {
        if (ValueUtils.isNotEmpty(imageUri)) {
            try {
                DataShareManager.sharePicUri(this, imageUri, "")
            } catch (throwable: Throwable) {
            }
        }
    }

    /**
     * Each overload adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because
     * Android needs a new task to start an activity from such a context. Each tries a custom enter
     * animation and, if that throws, starts the activity without it. Their extras are plain intent
     * extras, which initData reads only where action_bundle left a field empty.
     */
    companion object {
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, ShowSignPosterActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        @CheckNet
        @Log
        fun start(context: Context, dataInfo: MyDataInfo?,title: String?) {
            val intent = Intent(context, ShowSignPosterActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        @CheckNet
        @Log
        fun start(context: Context?, dataInfo: MyDataInfo?,title: String?, type: String?,jump: String?) {
            val intent = Intent(context, ShowSignPosterActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            intent.putExtra("jump", jump)
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context!!,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * Changes visibility only while AppApplication.isBtnJump() is true; otherwise the layout stays
     * as inflated. Each block checks a different type constant, so at most one block applies.
     * Dietitian class shows the address form and hides tv_get_ok. Dietitian team shows the form
     * with only tv_get_ok2. Constitution retest shows only the test button.
     */
    fun isBtnJump() {
        if (AppApplication.isBtnJump()) {
            tv_get_ok!!.visibility = View.VISIBLE
            if (ValueUtils.isStrNotEmpty(type) && type == SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
                /** 直接0元领取 */
                ll_submit?.visibility = View.VISIBLE
                v_not_view?.visibility = View.VISIBLE
                tv_get_ok?.visibility = View.GONE
            }
            if (ValueUtils.isStrNotEmpty(type) && type == SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE
            }
            if (ValueUtils.isStrNotEmpty(type) && type == SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
                tv_get_ok!!.visibility = View.GONE
                tv_get_ok2!!.visibility = View.VISIBLE
                ll_submit?.visibility = View.VISIBLE
                v_not_view!!.visibility = View.VISIBLE
                aiv_pay!!.visibility = View.GONE
                aiv_free!!.visibility = View.GONE
            }
            if (ValueUtils.isStrNotEmpty(type) && type == SP_CONSTITUTION_TEST_AGAIN) {
                tv_get_ok!!.visibility = View.GONE
                tv_get_ok2!!.visibility = View.GONE
                ll_submit?.visibility = View.GONE
                v_not_view!!.visibility = View.GONE
                aiv_pay!!.visibility = View.GONE
                aiv_free!!.visibility = View.GONE
                aiv_go_constitution_test!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Decides between config-driven routing and toOk. isJump is true only when drainage_config is
     * "5", "7", "8" or "9" and the old-user flag is "1", or the flag is "2" and isFastUse()
     * returns at most 1. For example, config "7", flag "2" and use value 3 give false, so the
     * method falls through to toOk.
     */
    fun nextJump(activity: Activity, jump: String?) {
        val indexDrainageConfigData: IndexDrainageConfigData? = AppApplication.getIndexDrainageConfigData()
        var drainageConfig: String? = null
        var actionUrl: String? = null
        var constitutionTestOldUser : String? = null

        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainageConfig = indexDrainageConfigData?.getDrainage_config()
            constitutionTestOldUser = indexDrainageConfigData?.getConstitution_test_old_user()
            // The `jump` parameter is used only to look up this action URL; the fallback branch
            // below reads the field nextJump.
            actionUrl = AppApplication.getActionUrl(jump)
            indexDrainageConfigData?.getBatchName()
        }
        val appValue: Int = KeyValueManager.getInstance().isFastUse()
        var isJump = false
        if (ValueUtils.isStrNotEmpty(drainageConfig)
            && (drainageConfig == "5" ||
                    drainageConfig == "7" ||
                    drainageConfig == "8" ||
                    drainageConfig == "9"
                    )
        ) {
            if ((ValueUtils.isStrNotEmpty(constitutionTestOldUser) && constitutionTestOldUser == "1")
                || (ValueUtils.isStrNotEmpty(constitutionTestOldUser) && constitutionTestOldUser == "2" && appValue <= 1)) {
                isJump = true
            }
        }

        // A configured action URL is preferred. Otherwise the decoded nextJump field is launched
        // after 300 ms. In both branches this page is finished immediately, without waiting for
        // the delayed launch.
        if (isJump && ValueUtils.isStrNotEmpty(actionUrl)) {
            AppApplication.jumpSameBtn(activity,actionUrl)
            finish()
        } else if (isJump && ValueUtils.isStrNotEmpty(nextJump)) {
            postDelayed({
                AppApplication.jumpSameBtn(activity, nextJump?.let {URLDecoder.decode(it)})
            }, 300)
            finish()
        } else {
            toOk()
        }
    }

    /**
     * Opens the jump target through AppApplication, or its default target when jump is empty, and
     * records the reservation event that matches `type`. It always finishes this page, so every
     * path through this method leaves the page.
     */
    private fun toOk() {
        if (ValueUtils.isStrNotEmpty(jump)) {
            AppApplication.jumpSameBtn(this,jump)
        } else {
            AppApplication.jumpSameBtn(this)
        }
        if (ValueUtils.isStrNotEmpty(type) && type == SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == SP_ACTIVITY_POSTER_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, SP_ACTIVITY_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, SP_DIETITIAN_TEAM_RESERVATION_CLICK)
        }
        finish()
    }

    /**
     * Fetches app config only when it is not already cached in AppApplication. The index-dialog
     * and KF id fetches each run isBtnJump again on success, so the buttons can change after the
     * first render. The drainage config fetch has no follow-up action. Exceptions thrown while
     * starting any of these requests are logged and skipped.
     */
    private fun getAppConfig() {
        if (ValueUtils.isEmpty(AppApplication.getIndexDialogShow())) {
            try {
                getIndexDialogShow(object : IndexDialogShowListener{
                    override fun onSucceed() {
                        isBtnJump()
                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }

            try {
                getKFQYWX_ID(object : IndexDialogShowListener{
                    override fun onSucceed() {
                        isBtnJump()
                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        }

        if (ValueUtils.isEmpty(AppApplication.getIndexDrainageConfigData())) {
            try {
                getDrainageBtnUrl(object : IndexDialogShowListener {
                    override fun onSucceed() {

                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        }
    }
}
