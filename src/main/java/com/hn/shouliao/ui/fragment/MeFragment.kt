/*
 * Drives the personal-centre tab of the home screen: it shows the cached user profile, the dates
 * of the current Monday-to-Sunday week, and a clickable banner loaded from the server, and routes
 * each entry tile to its screen. initData fetches the user profile into AppApplication.userInfo,
 * builds the week list, then requests banners after a short delay. Network callbacks store their
 * results in fields and post view updates back onto the fragment's view. updateUser reads the
 * shared AppApplication.userInfo both after a fetch and on every onResume, and a tab-selection bus
 * event refetches the profile. The feedback dialog collects text into complaintMsg and submits it
 * along with a device ID.
 */
package com.hn.shouliao.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.constant.Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK
import com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_QYWX
import com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_QYWX_URL
import com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_WXKF_URL
import com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_GOODS
import com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_GOODS_URL
import com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_Wx
import com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_Wx_URL
import com.hn.shouliao.constant.Constants.SP_ME_BANNER_CLICK
import com.hn.shouliao.constant.Constants.SP_TAB_PAGE_SELECTED_EVENT
import com.hn.shouliao.constant.Constants.SP_VAPP_DATA__EVENT_CODE_TAB
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.DeviceIdUtil
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.device.devicelist.BodyFatData
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.device.devicelist.TabPageSelectedEvent
import com.hn.shouliao.ui.device.devicelist.UserInfo
import com.hn.shouliao.ui.shop.MyOrderListActivity
import com.hn.shouliao.ui.user.BodyDataActivity
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity
import com.hn.shouliao.ui.user.CookBookActivity
import com.hn.shouliao.ui.user.FatBurningPlanActivity
import com.hn.shouliao.ui.user.FoodCaloriesActivity
import com.hn.shouliao.ui.user.MyBodyFatScaleActivity
import com.hn.shouliao.ui.user.ShowPosterActivity2
import com.hn.shouliao.ui.user.UserInfoActivity
import com.hn.shouliao.ui.user.UserSettingActivity
import com.hn.shouliao.ui.user.WeeklyReportActivity
import com.hn.shouliao.widget.RadiusImageBannerMe
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner
import java.net.URLDecoder
import java.util.Calendar
import java.util.Date
import okhttp3.Call
import timber.log.Timber

/**
 * A fragment hosted by HomeActivity; its layout views are looked up lazily, and its server data
 * lives in nullable fields that the callbacks fill before posting redraws.
 */
class MeFragment: TitleBarFragment<HomeActivity>()  {
    /**
     * Last position received from the tab-selected bus event; 0 until the first event arrives.
     */
    private var payPosition = 0
    /**
     * Latest banner response; the banner click handler indexes into its data list by position, so
     * it must stay in step with mBannerData.
     */
    var personalBannerData: PersonalBannerData? = null
    /**
     * Latest class-list response from getClassDataListData, read by updateServiceViewData.
     */
    var serviceData: ServiceData? = null
    /**
     * Item total from the last class-list response, used to derive totalPageNum.
     */
    private var total = 0

    /**
     * Each view is resolved on first access, so these must not be touched before the layout has
     * been inflated.
     */
    private val atv_user_niname by lazy { findViewById<AppCompatTextView>(R.id.atv_user_niname) }
    private val atv_oder_info by lazy { findViewById<AppCompatTextView>(R.id.atv_oder_info) }
    private val atv_time_num by lazy { findViewById<AppCompatTextView>(R.id.atv_time_num) }
    private val sib_corner_rectangle by lazy { findViewById<RadiusImageBannerMe>(R.id.sib_corner_rectangle) }
    private val iv_person_data_avatar by lazy { findViewById<AppCompatImageView>(R.id.iv_person_data_avatar) }
    /**
     * Banner items fed to the banner widget; the same list is reused, and it is cleared before
     * each rebuild so that items are not appended twice.
     */
    var mBannerData: MutableList<BannerItem> = ArrayList()
    /**
     * Banner type key sent with every personal-banner request.
     */
    private val type = "USER_BANNER"
    /**
     * Receives seven day entries, Monday to Sunday, each time initBodyFatDate runs.
     */
    private var pregnancyOddsDayList : MutableList<BodyFatData>? = ArrayList()
    /**
     * Current feedback text, kept up to date by the dialog's TextWatcher and reset each time the
     * dialog opens.
     */
    private var complaintMsg:String=""
    /**
     * Paging values for the class-list request: pageNum starts at 1, and totalPageNum is
     * recomputed from the response total.
     */
    private val pageSize = 10
    private var pageNum = 1
    private var totalPageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.me_fragment
    }

    /**
     * Returns the opposite of the base class setting, so the base default is flipped for this
     * page.
     */
    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled()
    }

    override fun onRightClick(view: View) {

    }

    /**
     * The bus observer is registered first, then a single click listener covers all thirteen entry
     * views; each of these ids has a branch in onClick.
     */
    override fun initView() {
        initLiveEventBus()
        setOnClickListener(R.id.ll_goods_order,R.id.ll_me_info,R.id.atv_setting
            , R.id.re_jzzb, R.id.rl_jz_cook, R.id.ll_tzglfa, R.id.ll_swrl, R.id.rel_jzgl
            , R.id.ll_tzc_me, R.id.ll_sjgl, R.id.ll_bzfk, R.id.ll_jzzx,R.id.ll_jzzl_me)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.atv_setting -> {
                startActivity(Intent(getAttachActivity(), UserSettingActivity::class.java))
            }

            R.id.re_jzzb -> {//减脂周报
                startActivity(WeeklyReportActivity::class.java)
            }

            R.id.rl_jz_cook -> {//减脂食谱
                startActivity(CookBookActivity::class.java)
            }

            R.id.ll_tzglfa -> {//体脂管理方案
                startActivity(Intent(getAttachActivity(), FatBurningPlanActivity::class.java))
            }

            R.id.ll_swrl -> {//摄入热量统计
                startActivity(Intent(getAttachActivity(), FoodCaloriesActivity::class.java))
            }

            R.id.rel_jzgl -> {//减脂攻略
                // The number and title are passed straight to BodyFatKnowledgeActivity.start;
                // nothing happens if the fragment has no attached activity.
                getAttachActivity()?.let { BodyFatKnowledgeActivity.start(it, 25, "减脂攻略") }
            }

            R.id.ll_tzc_me -> {//体脂称
                // When AppApplication.isBtnJump is false, the scale tile opens a shop detail route
                // string through ActionRouteManager instead of the scale screen.
                if (AppApplication.isBtnJump) {
                    startActivity(MyBodyFatScaleActivity::class.java)
                } else {
                    ActionRouteManager.getInstance()?.analysisAction(
                        "com.hn.shouliao.ui.shop.ShopDetailsActivity?title=体脂秤&goods_id=111", getAttachActivity()
                    )
                }
            }

            R.id.ll_sjgl -> {//身		体数据
                startActivity(Intent(getAttachActivity(), BodyDataActivity::class.java))
            }

            R.id.ll_bzfk -> {//反馈
                complaintMsgDialog("反馈")

            }

            // Unlike ll_tzc_me, this tile opens MyBodyFatScaleActivity without checking isBtnJump.
            R.id.ll_jzzx -> {
                startActivity(Intent(getAttachActivity(), MyBodyFatScaleActivity::class.java))
            }

            R.id.ll_me_info -> {//me_info
                startActivity(UserInfoActivity::class.java)
            }

            R.id.ll_jzzl_me -> {//减脂资料
                // Posts a TabEvent with the values 3 and 1 on the shared bus, leaving whoever
                // observes that key to switch pages.
                LiveEventBus.get<Any>(SP_VAPP_DATA__EVENT_CODE_TAB).post(TabEvent(3, 1))

            }

            R.id.ll_goods_order -> {
                startActivity(MyOrderListActivity::class.java)
            }


        }

    }

    /**
     * Profile and week dates are loaded at once; the banner request is delayed by 200 ms through
     * postDelayed.
     */
    override fun initData() {
        getUserInfoData()
        initBodyFatDate()
        postDelayed({ getPersonalBanner(1) }, 200)
    }

    /**
     * Finds this week's Monday (weeks start on Monday), adds seven BodyFatData entries with
     * sequence 1 to 7, and writes a "Monday - Sunday" range into atv_time_num.
     */
    private fun initBodyFatDate() {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = Date()
        val day = calendar[Calendar.DAY_OF_WEEK]
        // 周日属于以周一开始的本周，需回退到本周一
        var offset = calendar.firstDayOfWeek - day
        // Calendar numbers Sunday as 1 and Monday as 2, so on a Wednesday (4) the offset is
        // 2-4=-2, giving Monday; on a Sunday it is 2-1=1, which becomes -6.
        if (offset > 0) offset -= 7
        calendar.add(Calendar.DATE, offset)
        val mondayDay2 = calendar.time
        val day2_2 = DateTool.getDay2(calendar.time.time)
        println("本周起始日期：${day2_2}")
        // Starts the range text with Monday's date; the Sunday date is appended when i reaches 6.
        var day5_2 = DateTool.getDay5(mondayDay2.time)

        val taskDayList1 = BodyFatData()
        taskDayList1.setSequence(1)
        taskDayList1.create_time = DateTool.getDay2(mondayDay2.time)
        val day1 = DateTool.getDay(mondayDay2).toInt()
        taskDayList1.setMyDay(day1)
        pregnancyOddsDayList?.add(taskDayList1)

        // Each iteration rebuilds Monday from the current time and then adds i days, so i=1..6
        // gives Tuesday to Sunday, with sequences 2 to 7.
        for (i in 1..6) {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.time = Date()

            val day = calendar[Calendar.DAY_OF_WEEK]

            var offset = calendar.firstDayOfWeek - day
            if (offset > 0) offset -= 7
            calendar.add(Calendar.DATE, offset)

            calendar.add(Calendar.DATE, i)

            val time = calendar.time

            val taskDayList1 = BodyFatData()
            taskDayList1.setSequence(i + 1)
            taskDayList1.create_time = DateTool.getDay2(time.time)
            val day1 = DateTool.getDay(time).toInt()
            taskDayList1.setMyDay(day1)

            pregnancyOddsDayList?.add(taskDayList1)
            println("本周日期：${DateTool.getDay2(time.time)}")
            if (i==6){
                day5_2+= " - ${DateTool.getDay5(time.time)}"
            }

        }

        // After the loop, day5_2 holds the Monday text, a " - " separator and the Sunday text.
        atv_time_num?.text = day5_2
    }

    fun updateServiceViewData() {
        // Runs only when serviceData is non-empty; any Throwable from updatePage is swallowed,
        // leaving the paging fields as they were.
        if (ValueUtils.isNotEmpty(serviceData)) {
            try {
                updatePage(serviceData!!)
            } catch (e: Throwable) {

            }
        }

    }
    /**
     * Copies the response total into total, recomputes totalPageNum from it and logs both values;
     * no views are changed here.
     */
    private fun updatePage(loadMoreData: ServiceData) {
        total = loadMoreData.total
        // This is ceiling division: a total of 25 with pageSize 10 gives 3 pages, and a total of
        // 20 gives 2. When total is at most pageSize, totalPageNum is 1.
        if (total > pageSize) {
            if (total % pageSize == 0) {
                totalPageNum = total / pageSize
            } else {
                totalPageNum = total / pageSize + 1
            }
        } else {
            totalPageNum = 1
        }
        Timber.d("getCategoryList  total"+total)
        Timber.d("getCategoryList  totalPageNum"+totalPageNum)
    }

    /**
     * On success, a non-empty profile replaces AppApplication.userInfo, and the header is redrawn
     * 10 ms later; a failure is only logged and leaves the old profile in place.
     */
    private fun getUserInfoData() {
        EasyHttpApiManager.getInstance().getUserInfoDataApi(
            this,
            object : HttpCallback<HttpData<UserInfo>>(
                this@MeFragment
            ) {
                override fun onStart(call: Call?) {
                    Timber.i("getUserInfoData onStart")
                }

                override fun onSucceed(data: HttpData<UserInfo>) {
                    Timber.d("getUserInfoData  onSucceed" + data.data)
                    if (ValueUtils.isNotEmpty( data.data)) {
                        AppApplication.userInfo= data.data!!
                        postDelayed({ updateUser() }, 10)
                    }
                }

                override fun onFail(e: Exception) {
                    Timber.e(
                        "getUserInfoData %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )
                }
            }
        )
    }

    /**
     * Sends the fixed type and the given typeNum; an empty or failed response leaves the banner
     * widget and mBannerData unchanged.
     */
    fun getPersonalBanner(typeNum: Int) {
        EasyHttpApiManager.getInstance().getPersonalBanner(
            this,
            object : HttpCallback<HttpData<PersonalBannerData>>(
                this@MeFragment
            ) {
                override fun onStart(call: Call?) {
                    Timber.i("getPersonalBanner onStart")
                }

                override fun onSucceed(data: HttpData<PersonalBannerData>) {
                    Timber.d("getPersonalBanner  onSucceed" + data.data)
                    personalBannerData = data.data
                    // personalBannerData is replaced even when the new list is empty, but the
                    // banner is rebuilt only when the list has items.
                    if (ValueUtils.isListNotEmpty(personalBannerData?.data)) {
                        if (ValueUtils.isListNotEmpty(mBannerData)) {
                            mBannerData.clear()
                        }
                        // Posting through view runs the rebuild on the UI thread; if the fragment
                        // has no view at that moment, nothing is posted.
                        view?.post { updateViewData() }
                    }
                }

                override fun onFail(e: Exception) {
                    Timber.e(
                        "getPersonalBanner %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )
                }
            }, type, typeNum
        )
    }

    fun updateViewData() {
        sibCornerRectangle()
    }

    /**
     * Appends one MyBannerItem (cover, title) for each server entry, so mBannerData must already
     * be cleared, as getPersonalBanner does.
     */
    private fun sibCornerRectangle() {
        for (info in personalBannerData!!.data) {
            mBannerData.add(MyBannerItem(info.cover, info.title))
        }

        // With a single banner, both auto-scroll and the indicator are turned off; with two or
        // more, both are on.
        val canIndicatorShow = ValueUtils.isListNotEmpty(personalBannerData!!.data) &&
                personalBannerData!!.data.size > 1
        // The chain configures the indicator size, loads mBannerData, installs the click handler
        // and starts scrolling; each call is skipped if the banner view is missing.
        sib_corner_rectangle?.setIndicatorWidth(11f)
            ?.setIndicatorHeight(2f)
           ?.setAutoScrollEnable(canIndicatorShow)
            ?.setIndicatorShow(canIndicatorShow)
            ?.setIndicatorCornerRadius(2f)
            ?.setSource(mBannerData)
            ?.setOnItemClickListener(BaseBanner.OnItemClickListener<BannerItem?> { view, item, position ->
                MobclickAgent.onEvent(getAttachActivity(), SP_ME_BANNER_CLICK)
                // The clicked position is used to index the current personalBannerData list, whose
                // order matches the items added to mBannerData.
                if (ValueUtils.isListNotEmpty(personalBannerData!!.data)) {
                    val myDataInfo = personalBannerData!!.data[position]
                    val optionList = myDataInfo.attachments;
                    val url = myDataInfo.url;
                    // A banner with attachments always opens the poster screen, whatever its url
                    // is.
                    if (ValueUtils.isListNotEmpty(optionList)) {
                        ShowPosterActivity2.start(
                            getAttachActivity(),
                            myDataInfo,
                            myDataInfo.title,
                            SP_ACTIVITY_POSTER_RESERVATION_CLICK,
                            myDataInfo.url
                        )
                    } else {
                        // Exact matches on the constants are tested before the "contains" prefix
                        // forms; every special target except the final route fallback does nothing
                        // when AppApplication.isBtnJump is false.
                        if (url == SP_BANNER_QING_NAI_Wx) {
                            if (AppApplication.isBtnJump) {
                                AppApplication.jumpToQingNaiWxSapp()
                            }
                        } else if ((url as CharSequence).contains(SP_BANNER_QING_NAI_Wx_URL)) {
                            if (AppApplication.isBtnJump) {
                                // The text after the prefix's length is taken as the argument, so
                                // the prefix is expected at the start of url; the rest is
                                // URL-decoded before the jump.
                                val preUrl = url.substring(SP_BANNER_QING_NAI_Wx_URL.length, url.length);
                                AppApplication.jumpToQingNaiWxSapp(URLDecoder.decode(preUrl))
                            }
                        } else if (url == SP_BANNER_QING_NAI_GOODS) {
                            if (AppApplication.isBtnJump) {
                                AppApplication.jumpToQingNaiGoods()
                            }
                        } else if (url.contains(SP_BANNER_QING_NAI_GOODS_URL)) {
                            if (AppApplication.isBtnJump) {
                                val preUrl = url.substring(SP_BANNER_QING_NAI_GOODS_URL.length, url.length);
                                AppApplication.jumpToQingNaiGoods(URLDecoder.decode(preUrl))
                            }
                        } else if (url == SP_BANNER_QINGNAI_QYWX) {
                            if (AppApplication.isBtnJump) {
                                AppApplication.jumpToQyWx()
                            }
                        } else if (url.contains(SP_BANNER_QINGNAI_QYWX_URL)) {
                            if (AppApplication.isBtnJump) {
                                val preUrl = url.substring(SP_BANNER_QINGNAI_QYWX_URL.length, url.length);
                                AppApplication.jumpToQyWx(URLDecoder.decode(preUrl))
                            }
                        } else if (url.contains(SP_BANNER_QINGNAI_WXKF_URL)) {
                            if (AppApplication.isBtnJump) {
                                // Unlike the other prefix branches, this argument is passed on
                                // without URL decoding.
                                val url2 = url.substring(SP_BANNER_QINGNAI_WXKF_URL.length, url.length);
                                AppApplication.jumpToWeiXinKeFu(url2)
                            }
                        } else {
                            // Any url that matches none of the special constants is handed to
                            // ActionRouteManager as a route action.
                            ActionRouteManager.getInstance()?.analysisAction(url, getAttachActivity())
                        }
                    }
                }

            }
            )?.startScroll()

    }

    /**
     * Requests one page of the class list for pid using the current pageNum and pageSize; the
     * response is stored and then applied on the UI thread through updateServiceViewData.
     */
    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(
            this,
            object : HttpCallback<HttpData<ServiceData>>(this@MeFragment) {
                override fun onStart(call: Call?) {
                    Timber.i("getClassDataListData onStart")
                }

                override fun onSucceed(data: HttpData<ServiceData>) {
                    Timber.d("getClassDataListData  onSucceed" + data.data)
                    serviceData = data.data
                    view?.post { updateServiceViewData() }
                }

                override fun onFail(e: Exception) {
                    Timber.e(
                        "getClassDataListData %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )
                }
            }, pid, pageNum, pageSize
        )
    }

    /**
     * Builds the feedback dialog from a custom layout: the close icon dismisses it, text edits
     * update complaintMsg, and the OK button checks the text, then dismisses and submits.
     */
    private fun complaintMsgDialog(title:String)
    {
        //加载自定义Dialog布局
        var builder=BaseDialog.Builder<BaseDialog.Builder<*>?>(getAttachActivity()!!)
            .setContentView(R.layout.my_complaint_dialog)
            .setAnimStyle(R.style.dialog_)
            .setText(R.id.tv_title, title)
            .setText(R.id.tv_subtitle, "")
            .setOnKeyListener(object : BaseDialog.OnKeyListener {
                // Returning false leaves every key event, including back, to the dialog's default
                // handling.
                override fun onKey(dialog: BaseDialog?, event: KeyEvent): Boolean {
                    return false
                }
            })

        // The custom layout's views are looked up from the builder's content view before the
        // dialog is shown.
        val dialogView= builder.contentView!!
        val iv_exit = dialogView.findViewById<AppCompatImageView>(R.id.iv_exit)
        val et_msg=dialogView.findViewById<AppCompatEditText>(R.id.et_msg)
        val btn_dialog_custom_ok = dialogView.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        iv_exit.setOnClickListener {
            builder.dismiss()
        }

        btn_dialog_custom_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Empty text shows a toast and keeps the dialog open; no request is sent.
                if (ValueUtils.isStrEmpty(complaintMsg)) {
                    ToastUtils.show("请填写内容")
                    return
                }
                builder.dismiss()
                sendContent(complaintMsg)
                // The toast is shown from onSucceed once the request succeeds; onFail only logs.
            }
        })

        et_msg.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                complaintMsg=s.toString();
                //输入文字后的状态
            }
        })
        // Clearing the stored text before showing makes sure text left from an earlier dialog is
        // not submitted.
        complaintMsg=""
        builder.show()

    }
    private fun sendContent(complaintMsg:String)
    {
        // If reading the device ID throws, the feedback is still sent, with an empty device ID.
        var deviceIdStr = ""
        try {
            deviceIdStr = DeviceIdUtil.getDeviceId(context)
        } catch (e: Throwable) {


        }

        EasyHttpApiManager.getInstance().sendContent(
            this,
            object : HttpCallback<HttpData<List<Any>>>(
                this@MeFragment
            ) {
                override fun onStart(call: Call) {
                    Timber.i("sendContent onStart")
                }

                override fun onSucceed(data: HttpData<List<Any>>) {
                    Timber.d("sendContent  onSucceed" + data.data)
                    ToastUtils.show("提交成功")
                }

                override fun onFail(e: Exception) {
                    Timber.e(
                        "sendContent %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )
                }
            },complaintMsg,deviceIdStr)
    }

/**
 * Redraws the header from the cached AppApplication.userInfo each time the page resumes, without a
 * network call.
 */
override fun onResume() {
        super.onResume()
        updateUser()
    }
/**
 * Fills in the nickname, a sex, height and age line, and a circular avatar from
 * AppApplication.userInfo; nothing is changed when that profile is empty.
 */
private fun updateUser() {
    val info = AppApplication.userInfo
    if (ValueUtils.isNotEmpty(info)) {
        atv_user_niname?.text = info?.nick_name
        // Only sex 2 is shown as "女"; any other value, including null, is shown as "男".
        val sexStr  = if (info?.sex == 2) "女" else "男"
        // For example, sex 2, height 165 and age 28 give "女｜165厘米｜28岁".
        val registerVal = "$sexStr｜${info?.height}厘米｜${info?.age}岁"
        atv_oder_info?.text=registerVal
        try {
            // The avatar is loaded only when its URL is non-empty; any exception during the load,
            // such as having no attached activity, is swallowed.
            if (ValueUtils.isStrNotEmpty(info?.avatar)) {
                iv_person_data_avatar?.let {
                    val options = RequestOptions()
                        .placeholder(R.mipmap.ic_df_girl_img)//加载成功之前占位图
                    // The placeholder shows until the image arrives, and the image is
                    // center-cropped and then cut to a circle.
                    GlideApp.with(getAttachActivity()!!).load(info?.avatar).apply(options)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                CircleCrop()
                            )
                        )
                        .into(it)
                }


            }

        } catch (e: Throwable) {

        }

    }

}

    /**
     * Listens for tab-selection events and hands each non-empty event to getTabPageSelectedEvent.
     */
    private fun initLiveEventBus() {
        // Bound to this page's view until it is destroyed; the bus's observers stay active, so
        // events arrive even while this page is not shown.
        LiveEventBus.get(SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent::class.java).observe(viewLifecycleOwner) {
            if (ValueUtils.isNotEmpty(it)) {
                getTabPageSelectedEvent(it)
            }

        }

    }

    /**
     * Records the selected position; when it equals 4, an analytics event is logged and the user
     * profile is fetched again.
     */
    private fun getTabPageSelectedEvent(event: TabPageSelectedEvent?) {
        payPosition=event!!.position;
        Timber.d("TabPageSelectedEvent   "+ event!!.position)
        if (payPosition==4)
        {
            //个人中心页面
            MobclickAgent.onEvent(getAttachActivity(), Constants.SP_PAGE_TOB_HOME)
            getUserInfoData()
        }
    }
    companion object {

        /**
         * Builds an instance with no arguments; all state is loaded later in initData.
         */
        fun newInstance(): MeFragment {
          return MeFragment()
        }
    }
}
