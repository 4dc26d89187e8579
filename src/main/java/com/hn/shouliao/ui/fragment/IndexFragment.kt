/*
 * Drives the home page: the latest weight, a grid of body-composition indicators computed on the
 * device from the profile and that weight, a six-day weight chart, the sign-in streak and a
 * banner. Startup, resume and bus events post the same steps with short delays so they run in
 * order. updateDevice runs first, then updateWeight caches weightInfo, then getBodyData computes
 * the model and posts updateBodyFatData. Last, initBodyFatDate rebuilds the day slots and requests
 * weights, which updateData and updateWeightData turn into the chart. The slot list, weightInfo,
 * isShow, isUpdateData, signDays and aid are the state these steps share.
 */
package com.hn.shouliao.ui.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hn.shouliao.R
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.BodyFatFlagDataTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.DeviceIdUtil
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.jg.JgMainActivity as LoginActivity
import com.hn.shouliao.ui.adapter.BodyFatDataListAdapter
import com.hn.shouliao.ui.adapter.BodyFatTrendsIndexListAdapter
import com.hn.shouliao.ui.adapter.TabAdapter
import com.hn.shouliao.ui.device.CalculateManagerActivity
import com.hn.shouliao.ui.device.HealthManagementActivity
import com.hn.shouliao.ui.device.IngredientIntroductionActivity
import com.hn.shouliao.device.NewScanDeviceListActivity as ScanDeviceListActivity
import com.hn.shouliao.ui.device.devicelist.ActivityListVo
import com.hn.shouliao.ui.device.devicelist.BaseVo
import com.hn.shouliao.ui.device.devicelist.BodyFatData
import com.hn.shouliao.ui.device.devicelist.BodyFatInfo
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import com.hn.shouliao.ui.device.devicelist.IsJoinBean
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.SignData
import com.hn.shouliao.ui.device.devicelist.SignDay
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.device.devicelist.TabPageSelectedEvent
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.DataUtil
import com.hn.shouliao.ui.device.util.UnitUtil
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity
import com.hn.shouliao.ui.user.BodyFatTrendActivity2
import com.hn.shouliao.ui.user.ShowPosterActivity2
import com.hn.shouliao.ui.user.TargetWeightActivity
import com.hn.shouliao.ui.user.UserInfoActivity
import com.hn.shouliao.ui.user.UserSelectGenderActivity
import com.hn.shouliao.ui.user.WeeklyReportActivity
import com.hn.shouliao.widget.FastTextUtil
import com.hn.shouliao.widget.FastTextView
import com.hn.shouliao.widget.LayoutInfoView
import com.hn.shouliao.widget.MyLineChartRenderer
import com.hn.shouliao.widget.RadiusImageBanner
import com.hn.shouliao.widget.XCollapsingToolbarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailInfoModel
import com.dornenex.ppcalculate.data.PPBodyDetailInfoModelToJsonVo
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.peng.ppscale.PPBluetoothKit
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem

import java.math.BigDecimal
import java.net.URLDecoder
import java.util.Calendar
import java.util.Date

import timber.log.Timber

/**
 *    desc   : 首页界面
 */
class IndexFragment : TitleBarFragment<HomeActivity?>(), TabAdapter.OnTabListener, ViewPager.OnPageChangeListener, XCollapsingToolbarLayout.OnScrimsListener, BaseAdapter.OnItemClickListener {
    /**
     * Scrolled by two pixels at the end of updateBodyFatData, each time the indicator grid has
     * been refilled.
     */
    private val nsvData by lazy { findViewById<NestedScrollView>(R.id.nsv_data) }
    private val atvHealthManagement by lazy { findViewById<AppCompatTextView>(R.id.atv_health_management) }
    private val aivTestWeight by lazy { findViewById<AppCompatImageView>(R.id.aiv_test_weight) }
    private val ivPersonDataAvatar by lazy { findViewById<AppCompatImageView>(R.id.iv_person_data_avatar) }
    private val atiDataShow by lazy { findViewById<AppCompatImageView>(R.id.ati_data_show) }
    /**
     * Arrow beside the weight change; updateWeight picks its image from the sign of the difference
     * to the previous weight.
     */
    private val aivIndexDown by lazy { findViewById<AppCompatImageView>(R.id.aiv_index_down) }

    private val atvAddCheng by lazy { findViewById<AppCompatTextView>(R.id.atv_add_cheng) }
    /**
     * Entry for adding a scale. updateDevice shows it only when jumps are allowed and no default
     * device is stored, and onClick starts the Bluetooth flow from it.
     */
    private val llAddCheng by lazy { findViewById<LinearLayout>(R.id.ll_add_cheng) }
    /**
     * Caption that updateWeight switches between the no-comparison text and the compare-with-last
     * text.
     */
    private val atvBaginWeightDsc by lazy { findViewById<AppCompatTextView>(R.id.atv_bagin_weight_dsc) }
    private val atvTestWeightTime by lazy { findViewById<AppCompatTextView>(R.id.atv_test_weight_time) }
    private val atvBmiStart by lazy { findViewById<AppCompatTextView>(R.id.atv_bmi_start) }

    private val atvBfrStart by lazy { findViewById<AppCompatTextView>(R.id.atv_bfr_start) }
    private val atvMmpStart by lazy { findViewById<AppCompatTextView>(R.id.atv_mmp_start) }

    /**
     * The weight is split over three views: updateWeight puts the whole kilograms here, the unit
     * in the next one, and "." plus the digit from getFirstDecimal in the third.
     */
    private val atvWeightIntNum by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_int_num) }
    private val atvWeightUnit by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_unit) }
    private val atvWeightFloatNum by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_float_num) }
    /**
     * Difference to the previous weight, doubled before it is formatted, or "*.*" while values are
     * masked.
     */
    private val atvWeightDifference by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_difference) }
    private val atvSetTargetWeight by lazy { findViewById<AppCompatTextView>(R.id.atv_set_target_weight) }
    /**
     * The initial, target and gap views are filled only by updateTargetWeight, and each kilogram
     * value is doubled before formatting.
     */
    private val atvInitWeight by lazy { findViewById<AppCompatTextView>(R.id.atv_init_weight) }
    private val atvTargetWeight by lazy { findViewById<AppCompatTextView>(R.id.atv_target_weight) }
    private val atvTargetBi by lazy { findViewById<AppCompatTextView>(R.id.atv_target_bi) }

    /**
     * Two-column grid of indicator cards that updateBodyFatData fills; tapping a card opens its
     * detail page through onItemClick.
     */
    private val rvBodyFatData by lazy { findViewById<RecyclerView>(R.id.rv_body_fat_data) }

    private val llSetTargetWeight by lazy { findViewById<LinearLayout>(R.id.ll_set_target_weight) }
    /**
     * Banner that sibCornerRectangle fills from mBannerData and starts scrolling.
     */
    private val radiusBanner by lazy { findViewById<RadiusImageBanner>(R.id.sib_corner_rectangle) }
    /**
     * Created in initView; updateBodyFatData clears and refills its data list each time the
     * body-fat model is recomputed.
     */
    private var adapter: BodyFatDataListAdapter? = null

    /**
     * BMI, body-fat-rate and muscle-rate figures in the header; updateBodyFatData fills them from
     * the items keyed "BMI_name", "Bodyfat_name" and "MusRate_name".
     */
    private val atvBmiNum by lazy { findViewById<AppCompatTextView>(R.id.atv_bmi_num) }
    private val atvBfrNum by lazy { findViewById<AppCompatTextView>(R.id.atv_bfr_num) }
    private val atvMmpNum by lazy { findViewById<AppCompatTextView>(R.id.atv_mmp_num) }

    private val atvGoShop by lazy { findViewById<AppCompatTextView>(R.id.atv_go_shop) }
    private val atvOpenCadDayNum by lazy { findViewById<AppCompatTextView>(R.id.atv_open_cad_day_num) }
    private val llTrend by lazy { findViewById<LinearLayout>(R.id.ll_trend) }
    /**
     * Configured by initWeightChart on every refresh; setWeightData either swaps new values into
     * its first data set or builds one.
     */
    val chart1_weight by lazy { findViewById<LineChart>(R.id.chart1_weight) }

    private val llOpenCad by lazy { findViewById<LinearLayout>(R.id.ll_open_cad) }
    private val atvWeightStartTime by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_start_time) }
    private val atvWeightEndTime by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_end_time) }

    /**
     * Spread between the heaviest and lightest recorded day in the chart, written by
     * updateWeightData.
     */
    private val atvChangWeight by lazy { findViewById<AppCompatTextView>(R.id.atv_chang_weight) }

    /**
     * Empty-state views for the chart; only updateWeightChart touches them, showing the
     * placeholder while hiding the chart and the change row.
     */
    val atv_index_weight_not_time by lazy { findViewById<AppCompatTextView>(R.id.atv_index_weight_not_time) }
    val atv_index_weight_not by lazy { findViewById<AppCompatImageView>(R.id.atv_index_weight_not) }
    val ll_index_weight_change by lazy { findViewById<LinearLayout>(R.id.ll_index_weight_change) }

    /**
     * Day slots for the chart, oldest first. initBodyFatDate rebuilds them, updateData attaches
     * each weight record to the slot with the same date, the X-axis formatter reads their dates
     * and setWeightData plots their weights by index.
     */
    private var pregnancyOddsDayList: MutableList<BodyFatData>? = ArrayList()
    /**
     * Every weight-list request asks for this one page, so only the first page of results is ever
     * loaded.
     */
    private val pageNum = 1
    var deviceVo: DeviceVo? = null
    /**
     * When false, the weight and indicator numbers are replaced by asterisks; updateIsShowData
     * flips it, and updateWeight and updateBodyFatData read it.
     */
    private var isShow = true;
    /**
     * Activity id taken from the activity list, where every item whose order is neither 1 nor 2
     * overwrites it; sent by isJoinActivityData and appended to the day-7 sign-in link in
     * signSuccessDialog.
     */
    var aid: Int = 0
    /**
     * Streak day that picks the sign-in dialog entry; toDaySignSuccessDialog sets it from the
     * stored sign data, and showToDaySignSuccessDialog caps it at 7.
     */
    var signDays: Int = 1
    /**
     * Last bottom-tab position reported through the tab-selected bus event.
     */
    private var payPosition: Int = 0
    var personalBannerData: PersonalBannerData? = null
    /**
     * Source list handed to the banner; sibCornerRectangle appends one item per banner record.
     */
    var mBannerData: MutableList<BannerItem> = ArrayList()
    /**
     * Banner category sent with every getPersonalBanner request.
     */
    private val bannerType: String = "INDEX_BANNER"
    private var bodyFatTrendsIndexListAdapter: BodyFatTrendsIndexListAdapter? = null
    /**
     * Cached builder for the manual-weight dialog; it is set back to null on dismissal, so the
     * next inputWeightDataDialog call builds a fresh one.
     */
    var testWeghtDialog: BaseDialog.Builder<*>? = null
    /**
     * Latest weight record, refreshed by updateWeight from AppApplication. getBodyData uses its
     * weight and impedance, and updateData posts today's weight only while it is empty.
     */
    private var weightInfo: WeightLogsInfo? = null;
    var result: Boolean? = false
    /**
     * Reloaded from KeyValueManager in updateTargetWeight, where 0 means no target has been set.
     */
    private var targetWeight: Float? = 0f
    override fun getLayoutId(): Int {
        return R.layout.fragment_index;
    }

    /**
     * getSignUpDays writes the raw streak here when it is above 7, and initBodyFatDate resets it
     * to 6, so its value depends on which of the two ran last.
     */
    private var cycleSequenceToDay = 0
    /**
     * Gate for recomputing body fat on resume and on AI-data events. The add-scale click sets it
     * true and a card click sets it false, so coming back from a card's detail page skips the
     * recompute.
     */
    var isUpdateData: Boolean = true;
    private val pageSize: Int = 7


    /**
     * Accessors over cycleSequenceToDay, which getSignUpDays and initBodyFatDate write through the
     * setter.
     */
    fun getCycleSequenceToDay(): Int {
        return cycleSequenceToDay
    }

    fun setCycleSequenceToDay(cycleSequenceToDay: Int) {
        this.cycleSequenceToDay = cycleSequenceToDay
    }

    /**
     * Registers the bus observers first, then routes each tappable header view to onClick and sets
     * up the indicator grid.
     */
    override fun initView() {
        initLiveEventBus()

        findViewById<Button>(R.id.calculateBodyFat)?.setOnClickListener(this);
        llAddCheng?.setOnClickListener(this);
        atvGoShop?.setOnClickListener(this);// 前往购买
        atvHealthManagement?.setOnClickListener(this);// 进入健康管理
        aivTestWeight?.setOnClickListener(this);// 称重
        atvSetTargetWeight?.setOnClickListener(this);// 设置目标体重
        llTrend?.setOnClickListener(this);
        chart1_weight?.setOnClickListener(this);
        ivPersonDataAvatar?.setOnClickListener(this);//用户信息
        llOpenCad?.setOnClickListener(this);
        atiDataShow?.setOnClickListener(this);// 显示/隐藏数据
        // The adapter starts with no items; updateBodyFatData fills it once the first body-fat
        // model exists.
        adapter = BodyFatDataListAdapter(attachActivity!!).apply {
            setData(null)
        }
        // Two columns per row, so indicator cards are laid out in pairs.
        rvBodyFatData?.layoutManager = GridLayoutManager(attachActivity, 2);
        adapter?.setOnItemClickListener(this)
        rvBodyFatData?.adapter = adapter
    }

    /**
     * Starts the first load: user info, then the device row, body fat and banner on short delays,
     * the sign-in requests, and the weekly chart dialog check.
     */
    override fun initData() {
        // Default device cached here; updateDevice reads it to decide whether the add-scale entry
        // shows.
        deviceVo = AppApplication.getDefaultDeviceVoData();
        // 获取用户信息
        getUserInfoData();

        // The device row and the body-fat computation are posted 15 and 30 ms later so they run
        // after initData returns and in that order. Until updateWeight has filled weightInfo,
        // getBodyData falls back to the app-level weight.
        postDelayed({ updateDevice() }, 15)

        postDelayed({
            Thread()
            Timber.e("----------------initData ，计算体脂");
            getBodyData()
        }, 30)

        // Banner page 1 is requested last, 200 ms in, after the header steps.
        postDelayed({ getPersonalBanner(1) }, 200)
        // 今天未签到时展示首页弹窗
        EasyHttpApiManager.getInstance().signTodayExistsData(this, SignTodayExistsCallback(this))
        // 活动列表（打卡活动 id）与连续签到天数
        newIndexActivityData()
        // getSignUpDays also stores the sign JSON that toDaySignSuccessDialog later parses for
        // day_id.
        getSignUpDays()

        // Analytics event for each time this page loads its data.
        MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_PAGE_SHOW);


        // Read now because the weekly dialog below needs a usage purpose to have been chosen.
        var useAppPurpose = KeyValueManager.getInstance().getUseAppPurpose()

        // On a Monday the weekly-chart flag is turned back on unless the stored dismissal day is
        // today. Tapping the image in isShowWeekWeightChartDialog clears the flag and records
        // today, which keeps it off for the rest of that Monday.
        if (isMoDayByToDay() == true) {
            // 设置一周一次的体重趋势图的广告展示状态，是否展示
            if (KeyValueManager.getInstance().get_INDEX_SHOW_WEEK_WEIGHT_AD_TIME() != DateTool.transForDate()) {
                KeyValueManager.getInstance().set_INDEX_SHOW_WEEK_WEIGHT_AD(isMoDayByToDay() == true)
            }
        }

        // The weekly dialog needs all of these: jumps allowed, a Monday, the flag still on and a
        // usage purpose. It is then skipped when the host's formCode is 9002, and otherwise shown
        // 300 ms later, after the other startup posts.
        if (AppApplication.isBtnJump == true && isMoDayByToDay() == true) {
            // 获取状态，如果是今天不用再显示那么今天的周一这个时间点也不应该再显示，直接跳过
            var showAd = KeyValueManager.getInstance().get_INDEX_SHOW_WEEK_WEIGHT_AD()
            if (showAd == true && ValueUtils.isStrNotEmpty(useAppPurpose)) {
                // Any throw while reading the host's formCode or posting the dialog is swallowed,
                // so the rest of initData is unaffected.
                try {
                    if (attachActivity?.formCode != 9002) {
                        postDelayed({
                            // 显示弹窗
                            isShowWeekWeightChartDialog()
                        }, 300)
                    }
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    /**
     * 活动列表
     */
    private fun newIndexActivityData() {
        // Walks the activity list by each item's order. Order 1 sets the bond flag when the
        // current time lies within its start and end, order 2 only toasts, and any other order
        // overwrites aid, so the last such item wins.
        EasyHttpApiManager.getInstance().newIndexActivityData(this, object : HttpCallback<HttpData<ActivityListVo?>?>(this) {
            override fun onSucceed(result: HttpData<ActivityListVo?>?) {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result?.getData())) {
                    if (result?.getCode() == 200) {
                        for (item in result?.getData()?.list!!) {
                            when (item.order) {
                                1 -> {
                                    toast("债券购接口");
                                    var startTime = item.getStartTime()
                                    var endTime = item.getEndTime()
                                    // 红包雨
                                    if (isRunningActivity(startTime, endTime) == true) {
                                        toast("自己判断了");
                                        // 正在活动中
                                        KeyValueManager.getInstance().set_bondGo(true)
                                    } else {
                                        // 活动未开始或者已结束
                                    }
                                }
                                2 -> {
                                    toast("打开APP判断接口");

                                }

                                else -> {
                                    aid = item.aid

                                }
                            }
                        }
                    } else {
                        // A non-200 reply acts only when it carries a message. A 401 toasts the
                        // offline text, opens the login screen and closes every other activity;
                        // any other code shows the server message.
                        if (ValueUtils.isStrNotEmpty(result?.getMsg())) {
                            if (result?.getCode() == Constants.NETWORK_STATUS_CODE_FOR_401) {
                                toast(getString(R.string.common_your_account_has_been_offline));
                                startActivity(LoginActivity::class.java)
                                ActivityManager.getInstance().finishOtherActivities(LoginActivity::class.java)
                            } else {
                                toast(result?.getMsg()!!)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 判断某个日期是否属于指定时间段内
     */
    fun isRunningActivity(startTime: String, endTime: String): Boolean {
        // Compares the value from DateTool.getToDayTime with both parsed bounds. Only a time
        // strictly after the end or strictly before the start returns false.
        val currentTimeStamp = DateTool.getToDayTime()
        val startTimeStamp = DateTool.dateToWeek3(startTime).time // 开始时间
        val endTimeStamp = DateTool.dateToWeek3(endTime).time // 结束时间
        if (currentTimeStamp > endTimeStamp) {
            // 活动已经结束
            return false
        } else if (currentTimeStamp < startTimeStamp) {
            // 活动还没开始
            return false
        } else {
            // 活动正在进行
            return true
        }
    }

    /**
     * 获取今天是否已签到
     */
    fun signTodayExistsData() {
        // Only a 200 reply with data records today as the sign date in KeyValueManager; other
        // replies change nothing.
        EasyHttpApiManager.getInstance().signTodayExistsData(this, object : HttpCallback<HttpData<BaseVo>?>(this) {
            override fun onSucceed(result: HttpData<BaseVo>?) {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result?.getData())) {
                    if (result?.getCode() == 200) {
                        // 说明已经签到过了
                        KeyValueManager.getInstance().set_INDEX_SHOW_SIGN_TIME(DateTool.transForDate())

                    } else {
                        if (result?.getCode() !== Constants.NETWORK_STATUS_CODE_FOR_NOT_NETWORK) {
                            // 404之类的是假设目前未签到

                        }
                    }
                }
            }
        })
    }


    private fun isJoinActivityData() {
        // Sends the device id together with aid. A 200 reply posts the returned cid on the
        // home-refresh channel, and errors follow the same 401 and message handling as the
        // activity list.
        val deviceId = DeviceIdUtil.getDeviceId(context)
        EasyHttpApiManager.getInstance().isJoinActivityData(this, object : HttpCallback<HttpData<IsJoinBean?>?>(this) {
            override fun onSucceed(result: HttpData<IsJoinBean?>?) {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result?.getData())) {
                    if (result?.getCode() == 200) {
                        val cid = result?.getData()?.cid
                        LiveEventBus.get<Any>(Constants.SP_PAGE_TOB_HOME_REFRESH).post(cid);
                    } else {
                        if (ValueUtils.isStrNotEmpty(result?.getMsg())) {
                            if (result?.getCode() == Constants.NETWORK_STATUS_CODE_FOR_401) {
                                toast(getString(R.string.common_your_account_has_been_offline));
                                startActivity(LoginActivity::class.java)
                                ActivityManager.getInstance().finishOtherActivities(LoginActivity::class.java)
                            } else {
                                toast(result?.getMsg()!!)
                            }
                        }
                    }
                }
            }
        }, aid, deviceId)
    }

    /**
     * 获取签到天数
     */
    fun getSignUpDays() {
        // Requests the streak with two empty string arguments. A 200 reply updates the streak
        // text, the stored sign JSON, the stored day and the day-7 flag.
        EasyHttpApiManager.getInstance().signTotalData(this, object : HttpCallback<HttpData<BaseVo>?>(this) {
            override fun onSucceed(result: HttpData<BaseVo>?) {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result?.getData())) {
                    if (result?.getCode() == 200) {
                        var dayId = result?.getData()?.day_id

                        // 超过第七天后按 7 天循环显示
                        if (dayId!! > 7) {
                            // The unwrapped streak is stored before it is reduced.
                            setCycleSequenceToDay(dayId)
                            if (dayId == 0) {
                                dayId = 1
                            } else {
                                dayId = dayId % 7
                                if (dayId == 0) {
                                    dayId = 7
                                }
                            }
                        }

                        // showText stays true, so all three parts of the streak text are appended.
                        var showText = true

                        // 存储签到的信息
                        var dataJson = result?.getDataJson()
                        // The raw JSON is saved so toDaySignSuccessDialog can parse day_id from it
                        // when the sign-success event arrives.
                        KeyValueManager.getInstance().set_SP_DIALOG_DATA(dataJson)

                        // 更新签到天数显示
                        val fastResult = FastTextUtil.getBuilder()
                            .append("连续签到", showText, FastTextView(attachActivity!!, 14f, "#333333", "#ffffff", Typeface.BOLD))
                            .append(dayId.toString(), showText, FastTextView(attachActivity!!, 16f, "#FF4944", "#ffffff", Typeface.BOLD))
                            .append("天", showText, FastTextView(attachActivity!!, 14f, "#333333", "#ffffff", Typeface.BOLD))

                        // The streak text has three styled parts, with the label and suffix at 14
                        // and the number at 16 in red, and goes into the first indicator of the
                        // info view. Nothing is set when the fragment has no view.
                        var li = view?.findViewById<LayoutInfoView>(R.id.your_linear_inf_view_for_indicator_1)
                        li?.titleFor1?.text = fastResult?.build()
                        li?.descFor1?.text = "继续坚持，解锁更多福利"
                        // Stored as the wrapped 1..7 day, not the raw streak.
                        KeyValueManager.getInstance().set_SP_DIALOG_DAY(dayId.toString())

                        // 是否已全部签到
                        if (dayId == 7) {
                            // The flag follows the wrapped value, so a streak of 14 also sets it,
                            // because it wraps to 7.
                            KeyValueManager.getInstance().set_SP_IS_QIAO_DAY7(true)
                        } else {
                            KeyValueManager.getInstance().set_SP_IS_QIAO_DAY7(false)
                        }

                    } else {
                        // For every non-200 code except the no-network code (silent), a reply with
                        // a message re-logs in on 401 and is toasted otherwise.
                        if (result?.getCode() == Constants.NETWORK_STATUS_CODE_FOR_NOT_NETWORK) {
                        } else {
                            if (ValueUtils.isStrNotEmpty(result?.getMsg())) {
                                if (result?.getCode() == Constants.NETWORK_STATUS_CODE_FOR_401) {
                                    toast(getString(R.string.common_your_account_has_been_offline));
                                    startActivity(LoginActivity::class.java)
                                    ActivityManager.getInstance().finishOtherActivities(LoginActivity::class.java)
                                } else {
                                    toast(result?.getMsg()!!)
                                }
                            }
                        }
                    }
                }
            }
        }, "", "")
    }


    /**
     * 自动签到成功弹窗
     */
    fun showToDaySignSuccessDialog(isdefut: Boolean) {
        // With isdefut true it only toasts. Otherwise it picks the dialog entry for today's streak
        // from the drainage config.
        if (isdefut) {
            toast("体重已更新！")
        } else {
            try {
                // 获取到活动的配置信息
                var drainageConfigData = AppApplication.getIndexDrainageConfigData();

                var signDayDialogs: MutableList<SignDay>? = null
                if (ValueUtils.isNotEmpty(drainageConfigData)) {
                    signDayDialogs = drainageConfigData?.sign_day_dialogs
                }
                // Streaks past 7 reuse the day-7 entry.
                if (signDays > 7) {
                    signDays = 7
                }

                var signDay: SignDay? = null
                // The entry at signDays - 1 is taken only when the list has at least that many
                // items: with signDays 7 the list needs seven entries, and index 6 is used.
                if (ValueUtils.isListNotEmpty(signDayDialogs) && signDays <= signDayDialogs?.size!!) {
                    if (signDayDialogs != null) {
                        signDay = signDayDialogs?.get(signDays - 1)
                    }
                }

                // The dialog and one analytics event for days 1 to 7 follow only when an entry was
                // found. Any throw on this path is swallowed.
                if (ValueUtils.isNotEmpty(signDay)) {
                    signSuccessDialog(signDay)
                    when (signDays) {
                        1 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_1);
                        }
                        2 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_2);
                        }
                        3 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_3);
                        }
                        4 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_4);
                        }
                        5 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_5);
                        }
                        6 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_6);
                        }
                        7 -> {
                            MobclickAgent.onEvent(AppApplication.getMyContext(), Constants.SP_HOME_SHOW_SIGN_7);
                        }
                    }
                }
            } catch (throwable: Throwable) {
            }
        }
    }


    /**
     * True only on Mondays, read from the device's default calendar and time zone.
     */
    private fun isMoDayByToDay(): Boolean {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY

    }

    /**
     * 一周一次的图标显示
     */
    private fun isShowWeekWeightChartDialog() {
        try {
            // Builds the weekly dialog with a scale animation; its key handling comes from
            // WeekWeightChartDialogKeyListener.
            var builder = BaseDialog.Builder<BaseDialog.Builder<*>>(attachActivity!!).setContentView(R.layout.index_week_weight_dialog).setAnimStyle(AnimAction.ANIM_SCALE).setThemeStyle(R.style.dialog).setOnKeyListener(WeekWeightChartDialogKeyListener())


            var contentView = builder.getContentView()!!
            var ivExit = contentView.findViewById<AppCompatImageView>(R.id.iv_exit)
            var aivTopImg = contentView.findViewById<AppCompatImageView>(R.id.iv_bg_img)
            // The close button only dismisses, so the flag stays on and the dialog can appear
            // again on a later start that same Monday. Tapping the image clears the flag, records
            // today and opens the weekly report.
            ivExit?.setOnClickListener(View.OnClickListener { builder.dismiss() })
            aivTopImg?.setOnClickListener(View.OnClickListener {
                builder.dismiss()
                KeyValueManager.getInstance().set_INDEX_SHOW_WEEK_WEIGHT_AD(false)
                KeyValueManager.getInstance().set_INDEX_SHOW_WEEK_WEIGHT_AD_TIME(DateTool.transForDate())
                startActivity(WeeklyReportActivity::class.java)
            })
            builder.show()
        } catch (throwable: Throwable) {
            // Failures while building or showing the dialog are logged and not rethrown.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
        }
    }


    /**
     * 体重图表数据更新
     */
    fun initBodyFatDate() {
        // Six slots are rebuilt, oldest first: five days ago through yesterday, then today. Their
        // request and labels start from the first slot, getStartTime(5).
        setCycleSequenceToDay(6)
        // Cleared and rebuilt on each call, so slots from an earlier range never mix with the new
        // ones.
        pregnancyOddsDayList?.clear()
        // mat is the slot count. With i from 1 to 5, slot i gets getStartTime(6 - i), from five
        // days back at i = 1 to one day back at i = 5.
        var mat = 6
        for (i in 1..mat - 1) {
            var mBodyFatData = BodyFatData()
            mBodyFatData.sequence = i + 1
            mBodyFatData.create_time = getStartTime(mat - i)
            pregnancyOddsDayList?.add(mBodyFatData)
        }
        // Today's slot is added last, so index 5 is today and the X axis reads left to right in
        // time.
        var mBodyFatData = BodyFatData()
        mBodyFatData.sequence = 6
        mBodyFatData.create_time = DateTool.transForDate()
        pregnancyOddsDayList?.add(mBodyFatData)

        // 获取列表数据
        getShowWeightDataList(getStartTime(mat - 1) + " 00:00:00", DateTool.transForDate() + " 23:59:59", 6)

        // The request above spans whole days, from midnight of the first slot to 23:59:59 today,
        // and passes 6 as the page size, which later becomes the chart's X range. These labels
        // show the first and last slot dates through DateTool.dateToTime5.
        atvWeightStartTime?.text = DateTool.dateToTime5(getStartTime(mat - 1))
        atvWeightEndTime?.text = DateTool.dateToTime5(DateTool.transForDate())
    }

    /**
     * Subtracts num days from now with Calendar, which handles month and year boundaries, and
     * formats the result as a day string; getStartTime(0) is today.
     */
    fun getStartTime(num: Int): String {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        // 减去 num 天
        calendar.add(Calendar.DATE, -num)
        val sevenDaysAgo: Date = calendar.getTime()
        return DateTool.transForDate(sevenDaysAgo.time)
    }

    /**
     * 获取体重列表
     */
    fun getShowWeightDataList(start_time: String, end_time: String, pageSize: Int) {

        // Always requests pageNum 1; WeightListCallback also receives pageSize so it can hand it
        // back for the chart width.
        EasyHttpApiManager.getInstance().getShowWeightDataList(this, WeightListCallback(this, pageSize), pageSize, pageNum, start_time, end_time)
    }

    /**
     * 更新体重趋势显示
     */
    fun updateWeightChart() {
        // Empty state for the chart. INVISIBLE keeps the chart's space, so the layout does not
        // shift, while the change row is removed with GONE.
        atv_index_weight_not_time?.text = "暂无数据"
        atv_index_weight_not?.visibility = View.VISIBLE
        chart1_weight?.visibility = View.INVISIBLE
        ll_index_weight_change?.visibility = View.GONE

    }


    /**
     * Matches each weight record to the slot with the same calendar day, marks today's slot, and
     * posts today's weight while weightInfo is empty. It then sets each matched slot's progress as
     * a percentage of the heaviest record and redraws.
     */
    fun updateData(data: List<BodyFatInfo>?, pageSize: Int) {

        // 1 is only a starting value; with a non-empty list it becomes the heaviest record in
        // kilograms.
        var maxWeight: Float? = 1f

        if (ValueUtils.isListNotEmpty(data)) {
            // Weights arrive as integers in hundredths of a kilogram, so 7500 is 75.0 once divided
            // by 100.
            var bodyFatInfo = data?.maxByOrNull {
                it.weight.toFloat()
            }
            maxWeight = bodyFatInfo?.weight?.toFloat()!! / 100f

            // 遍历数据，找到对应日期后设置数据，并根据 maxWeight 计算百分比
            for (item in data!!) {
                // Each record's create_time is parsed and reformatted into the same day string the
                // slots use, so the two compare equal.
                var str = DateTool.transForDate(DateTool.dateToWeek2(item.create_time).time)
                if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                    for (i in pregnancyOddsDayList!!) {
                        // 判断是否是今天
                        if (i.create_time == DateTool.transForDate()) {
                            // Today's slot is flagged whether or not a record matches it.
                            i.today = true
                            // This is posted to the view rather than run inline, so weightInfo
                            // stays empty for the rest of the loop. One update is posted per
                            // record dated today, and the last one posted is what ends up stored.
                            if (ValueUtils.isEmpty(weightInfo) && str == i.create_time) {
                                view?.post({
                                    updateToDayWeight(item.weight)
                                })
                            }
                        }

                        // When two records fall on the same day, the later one in the list
                        // replaces the earlier one on that slot.
                        if (str == i.create_time) {
                            i.bodyFatInfo = item
                            // Example: with a heaviest record of 7500 (75 kg), a record of 6000
                            // gives 60 / 75 * 100 = 80.
                            i.progress = ((item.weight / 100.0f / maxWeight!!.toFloat()) * 100f).toInt()
                        }
                    }
                }
            }
        }

        // pageSize becomes the X range, so 6 gives slot indices 0 to 5.
        updateWeightData(pageSize.toFloat())
    }

    /**
     * 更新体重数据
     */
    private fun updateWeightData(xMax: Float) {
        // 30 and 200 are the bounds used when no slot holds a positive weight.
        var minWeight: Float? = 30f

        // Only slots with a positive weight count toward the range, so days without a record do
        // not pull the minimum to zero.
        var bodyFatInfo2 = pregnancyOddsDayList?.filter { it.bodyFatInfo?.weight!! > 0 }?.minByOrNull {
            it.bodyFatInfo?.weight!!.toFloat()
        }
        if (ValueUtils.isNotEmpty(bodyFatInfo2)) {
            minWeight = bodyFatInfo2?.bodyFatInfo?.weight?.toFloat()
            minWeight = (minWeight!! / 100f)
        }

        var maxWeight: Float? = 200f
        var bodyFatInfo = pregnancyOddsDayList?.filter { it.bodyFatInfo?.weight!! > 0 }?.maxByOrNull {
            it.bodyFatInfo?.weight!!.toFloat()
        }
        if (ValueUtils.isNotEmpty(bodyFatInfo)) {
            maxWeight = bodyFatInfo?.bodyFatInfo?.weight?.toFloat()
            maxWeight = (maxWeight!! / 100f)
        }
        // Example: heaviest 75.0 and lightest 70.0 give (75 - 70) * 2, shown as "10.0".
        atvChangWeight?.text = String.format("%.1f", ((maxWeight!! - minWeight!!) * 2));

        // The chart is built before it is styled, because updateWeightStyle walks the data sets
        // that setWeightData creates.
        initWeightChart(xMax, minWeight!!, maxWeight!!)
        updateWeightStyle()
    }

    private fun updateWeightStyle() {
        // Every data set is switched to horizontal Bezier curves; the `!!` means the chart must
        // already hold data, which setWeightData provides.
        val sets = chart1_weight?.data?.dataSets
        for (iSet in sets!!) {
            val set = iSet as LineDataSet
            set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        }

        val defaultRender = chart1_weight!!.renderer
        // The extra line settings apply only when the chart's renderer is a MyLineChartRenderer;
        // the arguments pass through with four copies of one color.
        if (defaultRender is MyLineChartRenderer) {// 如果是自定义的render
            val render  = defaultRender
            render.setHeartLine(true, 4, 20,
                15,
                intArrayOf(Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4")))
        }
    }


    /**
     * 绘制体重图表
     */
    private fun initWeightChart(xMax: Float, yMin: Float, yMax: Float) {
        // The whole chart setup is applied again on every refresh; setWeightData then reuses the
        // existing data set when there is one.
        chart1_weight?.setBackgroundColor(Color.WHITE)

        // no description text
        chart1_weight?.description?.setEnabled(false)

        // enable touch gestures
        chart1_weight?.setTouchEnabled(true)

        // set listeners
        chart1_weight!!.setOnChartValueSelectedListener(ChartValueSelectedListener())
        chart1_weight?.setDrawGridBackground(false)
        // Dragging and scaling are off, so all six slots stay in view at once.
        chart1_weight?.setDragEnabled(false)
        chart1_weight?.setScaleEnabled(false)
        chart1_weight?.setPinchZoom(true) // 设置是否可以放缩线性图标
        var xAxis: XAxis? = chart1_weight?.getXAxis()


        // 设置X轴的数据
        xAxis?.setValueFormatter(object : ValueFormatter() {
            // Maps an X index to month.day of that slot's date. Outside 0..size-1, or on a parse
            // error, it falls back to index + 1, so index 2 would read "3".
            override fun getFormattedValue(value: Float): String {

                var i = value.toInt()
                var text = "" + (i + 1)
                try {
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList) && value >= 0 && value < pregnancyOddsDayList!!.size) {
                        text = DateTool.getMyMonth(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(i).create_time)) + "." + DateTool.getDay(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(i).create_time))
                    }
                } catch (throwable: Throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
                }
                return text
            }
        })

        xAxis?.enableGridDashedLine(10f, 10f, 0.0f)
        // Grid and label colors come from the trans color resource.
        xAxis?.gridColor = (resources.getColor(R.color.trans))
        xAxis?.textColor = (resources.getColor(R.color.trans))
        // The X axis ends at xMax - 1, so each slot index is one point.
        xAxis?.axisMaximum = (xMax - 1)
        xAxis?.position = (XAxis.XAxisPosition.BOTTOM)


        val leftAxis = chart1_weight?.axisLeft
        // Both Y axes are hidden; the left axis range set below still bounds the plotted values.
        chart1_weight?.axisRight?.isEnabled = (false)
        chart1_weight?.axisLeft?.isEnabled = (false)
        leftAxis?.enableGridDashedLine(10f, 10f, 0.0f)

        // Leaves 20 kg of headroom above the heaviest day with a floor of 0: a 75 kg maximum gives
        // an axis from 0 to 95.
        leftAxis?.axisMaximum = (yMax + 20f) // 最大值
        leftAxis?.axisMinimum = 0f
        leftAxis?.textColor = (resources.getColor(R.color.trans))
        leftAxis?.gridColor = (resources.getColor(R.color.trans))
        leftAxis?.setDrawGridLines(true)

        var yAxis: YAxis? = chart1_weight!!.axisLeft
        var rightAxis: YAxis? = chart1_weight!!.axisRight
        yAxis!!.setTextColor(Color.GRAY)
        yAxis!!.setAxisMaxValue(yMax + 20);    //设置Y轴最大值
        // Asks for two labels without forcing their count.
        yAxis!!.setLabelCount(2, false);

        yAxis!!.gridColor = (resources.getColor(R.color.trans))
        leftAxis?.setDrawLimitLinesBehindData(true)
        xAxis?.setDrawLimitLinesBehindData(true)


        // add data
        setWeightData(yMin)

        // draw points over time
        chart1_weight?.animateX((300))

        // get the legend (only possible after setting data)
        val l = chart1_weight?.getLegend()
        // draw legend entries as lines
        l?.form = (Legend.LegendForm.LINE)
    }

    /**
     * Turns each slot into one Entry at its index, with the weight in kilograms rounded half-up to
     * one decimal.
     */
    private fun setWeightData(yMin: Float) {

        // 创建一个空的 List<Entry>
        val values = ArrayList<Entry>()

        // 向 List<Entry> 中添加 Entry 元素
        for (i in pregnancyOddsDayList!!.indices) {
            // Every slot must carry a weight for the `!!`; 6234 becomes 62.34 and then 62.3.
            var weight = pregnancyOddsDayList!![i].bodyFatInfo?.weight?.toFloat()
            weight = weight!! / 100.0f

            weight = BigDecimal(weight?.toDouble()!!).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toFloat();
            values.add(Entry(i.toFloat(), weight, attachActivity?.getDrawable(R.drawable.baseline_radio_button_unchecked_24)))
        }

        val set1: LineDataSet

        // When the chart already holds a data set, only its values are swapped and the chart is
        // told to refresh, so the styling below is applied once, on first build.
        if (chart1_weight?.data != null && chart1_weight?.data!!.dataSetCount > 0) {
            set1 = chart1_weight?.data!!.getDataSetByIndex(0) as LineDataSet
            set1?.values = (values)
            set1.notifyDataSetChanged()
            chart1_weight?.data!!.notifyDataChanged()
            chart1_weight?.notifyDataSetChanged()

        } else {
            // create a dataset and give it a type
            set1 = LineDataSet(values, "")
            set1.setDrawIcons(false)
            // draw dashed line
            set1.disableDashedLine()
            // black lines and points
            set1.setColor(Color.rgb(79, 141, 213))

            // line thickness and point size
            set1.setCircleColor(Color.argb(0, 255, 255, 255))
            // The circle color above has alpha 0, so points are drawn but not seen, while the line
            // is 2.5 wide.
            set1.lineWidth = (2.5f)
            set1.circleRadius = (3.5f)

            // draw points as solid circles
            set1.setDrawCircleHole(false)

            // customize legend entry
            set1.formLineWidth = (1f)
            set1.formLineDashEffect = (DashPathEffect(floatArrayOf(10f, 5f), 0f))

            set1.formSize = (15f)

            // text size of values
            set1.setValueTextSize(9f)
            // Value labels have alpha 0, so no numbers show over the points.
            set1.setValueTextColor(Color.argb(0, 255, 255, 255))

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f)

            // set the filled area
            set1.setDrawFilled(true)
            // The fill runs down to the left axis minimum, which initWeightChart sets to 0.
            set1.setFillFormatter(IFillFormatter { dataSet, dataProvider ->
                val leftAxis = chart1_weight?.axisLeft
                leftAxis!!.axisMinimum
            })

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // On API 18 and above the fill uses the fade drawable; below that it is a flat
                // black fill.
                val drawable = ContextCompat.getDrawable(attachActivity!!, R.drawable.ai_weight_fade_red)
                set1.fillDrawable = (drawable)
            } else {
                set1.setFillColor(Color.BLACK)
            }

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets

            // create a data object with the data sets
            val data = LineData(dataSets)

            // set data
            chart1_weight?.setData(data)
        }
    }

    /**
     * 更新当天体重数据
     */
    private fun updateToDayWeight(weight: Int) {
        // Converts hundredths to kilograms and stores a new record stamped with the current time,
        // the kilogram unit label and zeros in the other numeric fields.
        var weightFloat = weight / 100f
        AppApplication.setWeightLogsData(WeightLogsInfo(weightFloat, DateTool.transForDate2(), 0f, PPUtil.getWeightUnit(PPUnitType.Unit_KG), 0))
        // 获取初始值

        var fastWeightNum = KeyValueManager.getInstance().getFastWeightNum()
        // The first known weight is kept: it is written only while the stored value is 0 or below.
        if (fastWeightNum!! <= 0) {
            KeyValueManager.getInstance().setFastWeightNum(weightFloat)
        }
        // updateWeight then reads the record just stored and refreshes the header.
        updateWeight()
    }

    private fun getUseAppPurpose() {
        // 未选择使用目的时跳转到性别选择界面
        if (ValueUtils.isStrEmpty(KeyValueManager.getInstance().getUseAppPurpose())) {
            // Opens gender selection with request code 1 when no usage purpose is stored.
            attachActivity?.let { ActivityManager.getInstance().startMyActivity(it, UserSelectGenderActivity::class.java, 1); }
        }

    }

    /**
     * 获取用户信息
     */
    private fun getUserInfoData() {
        // UserInfoCallback handles the reply.
        EasyHttpApiManager.getInstance().getUserInfoDataApi(this, UserInfoCallback(this))
    }

    /**
     * 更新聊天用户信息
     */
    fun updateChatUserTime(custom_uid: Int, type: Int) {
        // Thin wrapper; the reply goes to UpdateChatUserTimeCallback.
        EasyHttpApiManager.getInstance().updateChatUserTime(this, UpdateChatUserTimeCallback(this), custom_uid, type)
    }

    /**
     * 分配聊天用户
     */
    fun chatDistribute() {
        // uid comes from the cached user and may be null; it is passed on as it is.
        val uid = AppApplication.getUserInfo()?.uid
        EasyHttpApiManager.getInstance().chatDistribute(this, ChatDistributeCallback(this), uid)
    }

    /**
     * 聊天用户信息
     */
    fun chatUserInfo(custom_uid: Int, type: Int) {
        // Thin wrapper; the reply goes to ChatUserInfoCallback.
        EasyHttpApiManager.getInstance().chatUserInfo(this, ChatUserInfoCallback(this), custom_uid, type)
    }


    /**
     * Re-runs the refresh chain each time the page resumes: device row at 15 ms, cached weight at
     * 30, body fat at 50 when allowed, and the chart at 80. updateWeight must run before
     * getBodyData so the calculation uses the newest weightInfo.
     */
    override fun onResume() {
        super.onResume()

        // Re-read on every resume, since a device may have been added on another screen.
        deviceVo = AppApplication.getDefaultDeviceVoData();


        postDelayed({
            updateDevice()
        }, 15)

        postDelayed({
            updateWeight()
        }, 30)

        if (isUpdateData == true) {
            postDelayed({
                // 请求体脂数据
                Thread()
                Timber.e("----------------onResume ，计算体脂");
                getBodyData()
            }, 50)
        }

        postDelayed({
            initBodyFatDate()
        }, 80)
    }

    /**
     * Loads the avatar as a centre-cropped circle with a placeholder and pads the total day count
     * to two digits, so 7 shows as "07". Any throw is skipped, and body fat is recomputed
     * afterwards either way.
     */
    fun updateUser() {
        try {
            // 更新头像和总称重天数
            var userInfo = AppApplication.getUserInfo()
            if (ValueUtils.isNotEmpty(userInfo)) {
                if (ValueUtils.isStrNotEmpty(userInfo?.avatar)) {
                    ivPersonDataAvatar?.let {
                        GlideApp.with(attachActivity!!)
                            .load(userInfo?.avatar).apply(RequestOptions()
                                .placeholder(R.mipmap.ic_df_girl_img)).transform(MultiTransformation(CenterCrop(), CircleCrop())).into(it)
                    }
                }

                val user_weight_total_day = userInfo?.user_weight_total_day
                atvOpenCadDayNum?.text = user_weight_total_day.toString()
                // A null total throws at the `!!`, and the surrounding catch absorbs it.
                if (user_weight_total_day!! < 10) {
                    atvOpenCadDayNum?.text = "0" + user_weight_total_day
                }
            }
        } catch (throwable: Throwable) {
        }
        // 更新体脂数据
        Thread()
        Timber.e("-----------------用户信息更新后，计算体脂");
        getBodyData()
    }

    fun getPersonalBanner(pageNum: Int) {
        // PersonalBannerCallback handles the reply.
        EasyHttpApiManager.getInstance().getPersonalBanner(this, PersonalBannerCallback(this), bannerType, pageNum)
    }

    /**
     * 更新示图
     */
    fun updateViewData() {
        // Any failure in building the banner is swallowed.
        try {
            sibCornerRectangle()
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Adds one banner item per record, turns on auto-scroll and the indicator only with two or
     * more records, and routes clicks by the record's URL.
     */
    private fun sibCornerRectangle() {
        try {
            for (item in personalBannerData!!.getData()) {
                mBannerData.add(MyBannerItem(item.getCover(), item.getTitle()))
            }
            var canScroll = ValueUtils.isListNotEmpty(personalBannerData!!.getData()) && personalBannerData!!.getData().size > 1
            var showIndication = ValueUtils.isListNotEmpty(personalBannerData!!.getData()) && personalBannerData!!.getData().size > 1
            radiusBanner?.setIndicatorWidth(11f)?.setIndicatorHeight(2f)?.setAutoScrollEnable(canScroll)?.setIndicatorShow(showIndication)?.setIndicatorCornerRadius(2f)?.setSource(mBannerData)?.setOnItemClickListener { view, item, position ->
                        MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_BANNER);
                        // The clicked position indexes straight into personalBannerData, so the
                        // banner items and the records must stay in the same order.
                        if (ValueUtils.isListNotEmpty(personalBannerData!!.getData())) {
                            val itemData = personalBannerData!!.getData()[position]
                            //判断有图集，跳海报页
                            val attachments = itemData.getAttachments()
                            val goUrl = itemData.getUrl()
                            // Order matters: attachments win, then each exact constant is checked
                            // before the contains check that follows it, and anything unmatched
                            // goes to ActionRouteManager.
                            if (ValueUtils.isListNotEmpty(attachments)) {
                                ShowPosterActivity2.start(attachActivity, itemData, itemData.title, Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK, itemData.getUrl())
                            } else if (goUrl == Constants.SP_BANNER_QING_NAI_Wx) {
                                // 跳转到微信小程序
                                if (AppApplication.isBtnJump) {
                                    // Each jump below also requires AppApplication.isBtnJump; with
                                    // it off, a click only logs the analytics event.
                                    AppApplication.jumpToQingNaiWxSapp()
                                }
                            } else if (goUrl.contains(Constants.SP_BANNER_QING_NAI_Wx_URL)) {
                                // 存在链接
                                if (AppApplication.isBtnJump) {
                                    // 解析目前的URL
                                    val str = goUrl.substring(Constants.SP_BANNER_QING_NAI_Wx_URL.length, goUrl.length)
                                    // The part after the prefix is URL-decoded, so a tail "a%20b"
                                    // becomes "a b". The substring assumes the prefix starts the
                                    // URL.
                                    var chinese = URLDecoder.decode(str)
                                    AppApplication.jumpToQingNaiWxSapp(chinese);
                                }
                            } else if (goUrl == Constants.SP_BANNER_QING_NAI_GOODS) {
                                // 跳转到商品
                                if (AppApplication.isBtnJump) {
                                    AppApplication.jumpToQingNaiGoods()
                                }
                            } else if (goUrl.contains(Constants.SP_BANNER_QING_NAI_GOODS_URL)) {
                                // 存在链接
                                if (AppApplication.isBtnJump) {
                                    // 解析目前的URL
                                    val str = goUrl.substring(Constants.SP_BANNER_QING_NAI_GOODS_URL.length, goUrl.length)
                                    var chinese = URLDecoder.decode(str)
                                    AppApplication.jumpToQingNaiGoods(chinese)
                                }
                            } else if (goUrl == Constants.SP_BANNER_QINGNAI_QYWX) {
                                // 跳转到企业微信
                                if (AppApplication.isBtnJump) {
                                    AppApplication.jumpToQyWx()
                                }
                            } else if (goUrl.contains(Constants.SP_BANNER_QINGNAI_QYWX_URL)) {
                                // 存在链接
                                if (AppApplication.isBtnJump) {
                                    // 解析目前的URL
                                    val str = goUrl.substring(Constants.SP_BANNER_QINGNAI_QYWX_URL.length, goUrl.length)
                                    // Same decoding as above, applied to the tail after the
                                    // enterprise chat prefix.
                                    var url = URLDecoder.decode(str)
                                    AppApplication.jumpToQyWx(url)
                                }
                            } else if (goUrl.contains(Constants.SP_BANNER_QINGNAI_WXKF_URL)) {
                                // 存在链接
                                if (AppApplication.isBtnJump) {
                                    // 截取链接后的参数，不做解码
                                    val str = goUrl.substring(Constants.SP_BANNER_QINGNAI_WXKF_URL.length, goUrl.length)
                                    AppApplication.jumpToWeiXinKeFu(str)
                                }
                            } else if (goUrl.contains(Constants.SP_BANNER_NATIVE_FUNCTION_URL)) {
                                // 存在链接
                                if (AppApplication.isBtnJump) {
                                    // 截取链接后的参数，不做解码
                                    val str = goUrl.substring(Constants.SP_BANNER_NATIVE_FUNCTION_URL.length, goUrl.length)
                                    AppApplication.nativeFunction(str)
                                }
                            } else {
                                // ActionRouteManager receives the raw URL for every case the
                                // branches above do not match.
                                ActionRouteManager.getInstance()?.analysisAction(goUrl, attachActivity)
                            }
                        }
                    }?.startScroll()
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Builds a body-fat model from the profile and the latest weight with fixed fallbacks, stores
     * it in DataUtil and posts updateBodyFatData.
     */
    fun getBodyData() {
        val userInfo = AppApplication.getUserInfo()
        // Sex 2 is female; any other value, or no cached user, is treated as male.
        val b = userInfo?.sex == 2
        val sex = if (b) PPUserGender.PPUserGenderFemale else PPUserGender.PPUserGenderMale
        // Profile values come first and the app-level getters second; those getters must not
        // return null, because of the `!!`.
        var height = userInfo?.height ?: AppApplication.getHeight()!!

        var age = userInfo?.age ?: AppApplication.getAge()!!

        // weightInfo's weight comes first; otherwise the app-level weight is converted through its
        // string form.
        val serWeightNum = weightInfo?.weightNum?.toDouble() ?: AppApplication.getWeight()!!.toString().toDouble()

        // 默认阻抗值
        var impedanceData = weightInfo?.impedance
        // Absent and zero impedance both fall back to the same fixed value.
        var impedance = impedanceData ?: 4195332L
        impedance = if (impedance == 0L) 4195332L else impedance


        // Zero height, weight and age become 160, 70.0 and 28, so an empty profile still yields a
        // full model.
        if (height == 0) {
            height = 160
        }

        var weight = serWeightNum
        if (serWeightNum == 0.0) {
            weight = 70.0
        }

        if (age == 0) {
            age = 28
        }
        val user1: PPUserModel = PPUserModel.Builder().setSex(sex).setHeight(height).setAge(age).build()

        // A fixed device model with the alternate calculation type is used for every calculation.
        val deviceModel = PPDeviceModel("", "CF568_G")
        deviceModel.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate
        val baseModel = PPBodyBaseModel()
        // The kilogram weight passes through UnitUtil.getWeight before it goes into the model.
        baseModel.weight = UnitUtil.getWeight(weight)
        baseModel.impedance = impedance
        baseModel.deviceModel = deviceModel
        baseModel.userModel = user1
        baseModel.unit = PPUnitType.Unit_KG
        val bodyFatModel = PPBodyFatModel(baseModel)
        Log.d("body_fat_calc", bodyFatModel.toString())
        val detailModel = PPBodyDetailModel(bodyFatModel)
        Log.d("body_fat_calc", detailModel.toString())

        // 保存信息到本地,用于指标详情
        DataUtil.setBodyDataModel(bodyFatModel)

        // View.post runs the update on the main thread after the current message; with no view
        // nothing is posted.
        view?.post({
            updateBodyFatData(bodyFatModel)
        })
    }

    /**
     * 更新目标体重
     */
    private fun updateTargetWeight() {
        // Reloaded on every call, so a target set on another screen shows up here.
        targetWeight = KeyValueManager.getInstance().getTargetWeightNum()

        val weightLogsData = AppApplication.getWeightLogsData()

        // A target of 0 shows the set-target prompt and hides the progress figures.
        if (targetWeight == 0f) {
            // 显示设置目标体重
            llSetTargetWeight?.visibility = View.VISIBLE
            atvSetTargetWeight?.text = getString(R.string.set_target_weight_str)

        } else {
            // Initial and target weights are shown only when positive; both kilogram values are
            // doubled, so an initial 62.5 reads as 125.0.
            var fastWeightNum = KeyValueManager.getInstance().getFastWeightNum()
            llSetTargetWeight?.visibility = View.GONE

            // 初始体重
            if (fastWeightNum!! > 0) {
                // 斤
                atvInitWeight?.text = "初始" + String.format("%.1f", (fastWeightNum!!.toDouble() * 2))
            }

            // 目标体重
            if (targetWeight!! > 0) {
                // 斤
                atvTargetWeight?.text = "目标" + String.format("%.1f", ((targetWeight!!) * 2.0))
            }

            // 差值
            var f = targetWeight!!.toFloat() - (weightLogsData?.weightNum!!);

            // 斤
            if (ValueUtils.isNotEmpty(weightLogsData)) {
                // Example: a target of 60 and a current weight of 65 give -5, shown as "-10.0".
                atvTargetBi?.text = String.format("%.1f", (f * 2.0))
            }
        }
    }

    /**
     * 更新体重
     *
     */
    fun updateWeight() {
        // The weightInfo cached here is what getBodyData and updateData read later.
        weightInfo = AppApplication.getWeightLogsData()
        var lastTimeWeight = KeyValueManager.getInstance().getLastTimeWeight();

        // With no record the header shows zeros, the fixed unit text and the no-comparison
        // captions.
        if (ValueUtils.isEmpty(weightInfo)) {
            atvWeightIntNum?.text = "0";
            atvWeightUnit?.text = "斤";
            atvWeightFloatNum?.text = ".0";
            atvTestWeightTime?.text = "暂无体重记录";
            atvWeightDifference?.text = "0.0"
            atvBaginWeightDsc?.text = "无对比数据"
        } else {
            if (isShow == true) {
                // The whole part is truncated: 62.37 shows "62", and getFirstDecimal supplies the
                // 3 after the point.
                atvWeightIntNum?.text = weightInfo?.weightNum?.toDouble()?.toUInt().toString();
                atvWeightUnit?.text = weightInfo?.unit;
                var f = getFirstDecimal(weightInfo?.weightNum!!);
                atvWeightFloatNum?.text = "." + f.toString();
                atvTestWeightTime?.text = weightInfo?.createTime;
                atvWeightDifference?.text = "0.0"
                atvBaginWeightDsc?.text = "对比上一次体重"
                // The difference shows only when a previous weight is stored: 62.4 now and 63.0
                // before give -0.6, shown as "-1.2" with the down arrow.
                if (lastTimeWeight!! > 0) {
                    var f1 = (weightInfo?.weightNum!! - lastTimeWeight)

                    // 差值乘 2 换算为斤
                    atvWeightDifference?.text = String.format("%.1f", (f1 * 2.0))
                    if (f1 < 0) {
                        aivIndexDown?.setImageDrawable(resources.getDrawable(R.mipmap.ic_index_down))
                    } else {
                        aivIndexDown?.setImageDrawable(resources.getDrawable(R.mipmap.on_card_icon_20px))
                    }
                }
            } else {
                // When masked, only the numbers change; the unit, time and caption keep their
                // earlier text.
                atvWeightIntNum?.text = "**"
                atvWeightFloatNum?.text = ".*"
                atvWeightDifference?.text = "*.*"
            }
        }
    }

    fun updateDevice() {
        // The entry is visible only with jumps allowed and no default device; INVISIBLE keeps its
        // space in the layout.
        if (AppApplication.isBtnJump) {
            if (ValueUtils.isEmpty(deviceVo)) {
                llAddCheng?.visibility = View.VISIBLE;
            } else {
                llAddCheng?.visibility = View.INVISIBLE;
            }
        } else {
            llAddCheng?.visibility = View.INVISIBLE;
        }
    }

    /**
     * 更新体脂数据
     *
     */
    private fun updateBodyFatData(bodyData: PPBodyFatModel?) {
        // Turns the model into indicator items, keeps those with an image id above 0, and fills
        // both the header figures and the grid. Any throw abandons the update without a message.
        try {
            // The language JSON is loaded first because getValueFromJson translates the names and
            // standard titles below.
            JsonLanguageDefaultValueUtils.initLocalLanguageJson(attachActivity!!)
            // One timestamp is shared by every item built in this pass.
            val date = DateTool.getMonthSeconds()
            val dataList: ArrayList<BodyFatItemData> = ArrayList()
            if (bodyData != null) {
                // 通过体脂计算部分获取所有的体脂数据项，lefuBodyData 中是 key 和对应数值，可直接用于 UI 绘制
                val ppBodyDetailInfoModelToJsonVo: PPBodyDetailInfoModelToJsonVo? = PPBodyDetailModel(bodyData!!).getPpBodyDetailInfoModelToJsonVo()
                if (ppBodyDetailInfoModelToJsonVo != null) {
                    val lefuBodyData: List<PPBodyDetailInfoModel>? = ppBodyDetailInfoModelToJsonVo!!.getLefuBodyData()
                    if (lefuBodyData != null && lefuBodyData.isNotEmpty()) {
                        for (itemBodyDetailInfoModel in lefuBodyData) {
                            val key = itemBodyDetailInfoModel.getBodyParamNameString()
                            // Items with an empty parameter name are skipped.
                            if (!key.isNullOrEmpty()) {
                                // With a standard, an item gets its translated standard title and
                                // a color from BodyFatFlagDataTool; without one, it gets an empty
                                // title and white.
                                if (itemBodyDetailInfoModel.getHasStandard()) {
                                    dataList.add(BodyFatItemData(itemBodyDetailInfoModel.getBodyParamNameString(),
                                        JsonLanguageDefaultValueUtils.getValueFromJson(itemBodyDetailInfoModel.getBodyParamNameString()),
                                        date,
                                        JsonLanguageDefaultValueUtils.getValueFromJson(itemBodyDetailInfoModel.getStandardTitle()),
                                        BodyFatFlagDataTool.getFlagColor(itemBodyDetailInfoModel.getBodyParamNameString(),
                                            JsonLanguageDefaultValueUtils.getValueFromJson(itemBodyDetailInfoModel.getStandardTitle())),
                                        PPUtil.keepPoint1f(itemBodyDetailInfoModel.getCurrentValue()),
                                        itemBodyDetailInfoModel.getUnit(),
                                        AppApplication.getImgId(itemBodyDetailInfoModel.getBodyParamNameString()),
                                        true))
                                } else {
                                    dataList.add(BodyFatItemData(itemBodyDetailInfoModel.getBodyParamNameString(),
                                        JsonLanguageDefaultValueUtils.getValueFromJson(itemBodyDetailInfoModel.getBodyParamNameString()),
                                        date,
                                        "",
                                        "#FFFFFF",
                                        PPUtil.keepPoint1f(itemBodyDetailInfoModel.getCurrentValue()),
                                        itemBodyDetailInfoModel.getUnit(),
                                        AppApplication.getImgId(itemBodyDetailInfoModel.getBodyParamNameString()),
                                        true))
                                }
                            }
                        }
                    }
                }
            }

            // Old items are cleared before the refill, so the grid reflects only this model.
            adapter?.data?.clear()

            for (bean in dataList) {
                // 更新各种体脂数据的指标提示
                if (bean.imgId!! > 0) {
                    if (bean.key == "BMI_name") {
                        // Masking shows a single "*" while the flag text and its color are still
                        // updated.
                        atvBmiNum?.text = if (isShow == true) bean.num.toString() else "*";
                        atvBmiStart?.text = bean.flag.toString();
                        // 调整样式
                        updateFatFlagColor(bean, atvBmiStart!!);
                    } else if (bean.key == "Bodyfat_name") {
                        atvBfrNum?.text = if (isShow == true) bean.num.toString() else "*";
                        atvBfrStart?.text = bean.flag.toString();
                        // 调整样式
                        updateFatFlagColor(bean, atvBfrStart!!);
                    } else if (bean.key == "MusRate_name") {
                        atvMmpNum?.text = if (isShow == true) bean.num.toString() else "*";
                        atvMmpStart?.text = bean.flag.toString();
                        // 调整样式
                        updateFatFlagColor(bean, atvMmpStart!!);
                    }
                    // Items join the grid in the order the calculation returned them.
                    adapter?.data?.add(bean)
                }
            }
            adapter?.notifyDataSetChanged();

            try {
                // A two-pixel scroll after the refill; a failure here is only logged.
                nsvData!!.smoothScrollTo(0, 2)
            } catch (throwable: Throwable) {
                Timber.e("Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        } catch (throwable: Throwable) {
        }

    }

    private fun updateFatFlagColor(myDataInfo1: BodyFatItemData, atvBfrStart1: AppCompatTextView?) {
        // An empty flag hides the badge. Otherwise a transparent flag color "#00000000" gets grey
        // text, any other color gets white text, and the background becomes a tinted copy of the
        // badge drawable.
        if (ValueUtils.isStrEmpty(myDataInfo1?.flag)) {
            atvBfrStart1?.visibility = View.GONE
        } else {
            atvBfrStart1?.visibility = View.VISIBLE
            val drawable = attachActivity?.getDrawable(R.drawable.index_top_body_fut_list_item_flag_bg_1)
            if (ValueUtils.isNotEmpty(drawable) && ValueUtils.isNotEmpty(myDataInfo1?.flagColor)) {
                if (myDataInfo1.flagColor == "#00000000") {
                    atvBfrStart1?.setTextColor(Color.parseColor("#ff666666"))
                } else {
                    atvBfrStart1?.setTextColor(Color.parseColor("#ffffffff"))
                }

                atvBfrStart1?.background = drawable?.let { createColoredDrawable(it, Color.parseColor(myDataInfo1.flagColor)) }
            }
        }
    }

    /**
     * 更新 Drawable 的填充色
     */
    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable {
        // 创建一个新的 Drawable 对象
        val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()

        // 更新 Drawable 的填充色
        wrappedDrawable.setColorFilter(color!!, PorterDuff.Mode.SRC_IN)

        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource; SRC_IN keeps the shape and replaces its color.
        // The `!!` requires a non-null color.
        return wrappedDrawable
    }


    /**
     * Dispatches clicks by view id; ids not listed fall through after the base-class handling.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.ll_add_cheng) {
            // Set true so that returning from the scan page recomputes body fat.
            isUpdateData = true;
            // The Bluetooth permission flag comes from the base class; without it, the permission
            // request runs instead.
            if (isHasBluetoothPermissions == true) {
                // 判断蓝牙是否开启
                if (PPBluetoothKit.isBluetoothOpened()) { //确保蓝牙是开启状态
                    // 链接设备
                    MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_LINK_DECIVE);
                    startActivity(Intent(attachActivity, ScanDeviceListActivity::class.java));
                } else {
                    // 重新开启蓝牙连接
                    if (attachActivity != null && ActivityCompat.checkSelfPermission(attachActivity!!, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
                    } else {
                        val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (!bluetoothAdapter.isEnabled()) {
                            //弹出对话框提示用户是后打开
                            startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1)
                        }
                    }
                }
            } else {
                // 获取蓝牙权限
                requestLocationPermission()
            }
        } else if (view.id == R.id.calculateBodyFat) {
            startActivity(Intent(attachActivity, CalculateManagerActivity::class.java));
        } else if (view.id == R.id.atv_health_management) {
            startActivity(Intent(attachActivity, HealthManagementActivity::class.java));
        } else if (view.id == R.id.atv_go_shop) {
            // 更换到商店界面
            LiveEventBus.get<Any>(Constants.SP_VAPP_DATA__EVENT_CODE_TAB).post(TabEvent(5, 1))
        } else if (view.id == R.id.atv_set_target_weight) {
            // 设置目标体重
            startActivity(Intent(attachActivity, TargetWeightActivity::class.java));
        } else if (view.id == R.id.iv_person_data_avatar) {
            startActivity(UserInfoActivity::class.java)
        } else if (view.id == R.id.ll_trend) {
            startActivity(Intent(attachActivity, BodyFatTrendActivity2::class.java));
            // The trend row and the chart open the same page and log the same analytics event.
            MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_WEIGH_CHART);
        } else if (view.id == R.id.chart1_weight) {
            startActivity(Intent(attachActivity, BodyFatTrendActivity2::class.java));
            MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_WEIGH_CHART);
        } else if (view.id == R.id.ati_data_show) {
            // 更换数据show到的状态
            updateIsShowData(isShow)
        } else if (view.id == R.id.ll_open_cad) {
            // 用户案例
            attachActivity?.let { BodyFatKnowledgeActivity.start(it, 34, "用户案例") };
        }
    }

    // 位置授权
    override fun requestLocationPermission() {
        // When permission is already held, only devices below API 31 get a toast while location is
        // off, because Bluetooth scanning on those versions depends on location.
        if (isHasBluetoothPermissions) {
            if (Build.VERSION.SDK_INT < 31 && !isLocationEnabled) {
                Toast.makeText(attachActivity, "请开启定位开关", Toast.LENGTH_LONG).show()
            }
        } else {
            if (Build.VERSION.SDK_INT >= 31) {
                // From API 31 the three Bluetooth runtime permissions are requested together.
                XXPermissions.with(this).permission("android.permission.BLUETOOTH_SCAN").permission("android.permission.BLUETOOTH_CONNECT").permission("android.permission.BLUETOOTH_ADVERTISE").request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        // After a grant, the same open-or-enable flow as the click runs 20 ms
                        // later.
                        postDelayed({
                            //跳转设备列表
                            if (PPBluetoothKit.isBluetoothOpened()) { //确保蓝牙是开启状态
                                MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_LINK_DECIVE);
                                startActivity(Intent(attachActivity, ScanDeviceListActivity::class.java))
                            } else {
                                if (attachActivity != null && ActivityCompat.checkSelfPermission(attachActivity!!,
                                        "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                                    startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1)
                                } else {
                                    val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                    if (!bluetoothAdapter.isEnabled()) {
                                        //弹出对话框提示用户是后打开
                                        startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1)
                                    }
                                }
                            }
                        }, 20)
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        // A permanent denial opens the app's permission settings; an ordinary
                        // denial is only logged.
                        if (never) {
                            Timber.d("t3== XXPermissions 被永久拒绝授权，请手动授予外部存储权限权限")
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@IndexFragment, permissions)
                        } else {
                            Timber.d("t3== XXPermissions 获取外部存储权限失败")
                        }
                    }
                })
            } else {
                // Below API 31 only fine location is requested, followed by the same flow as
                // above.
                XXPermissions.with(this).permission("android.permission.ACCESS_FINE_LOCATION").request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        postDelayed({
                            //跳转设备列表
                            if (PPBluetoothKit.isBluetoothOpened()) { //确保蓝牙是开启状态
                                MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_LINK_DECIVE);
                                startActivity(Intent(attachActivity, ScanDeviceListActivity::class.java))
                            } else {
                                if (attachActivity != null && ActivityCompat.checkSelfPermission(attachActivity!!,
                                        "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                                    startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1)
                                } else {
                                    val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                    if (!bluetoothAdapter.isEnabled()) {
                                        //弹出对话框提示用户是后打开
                                        startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1)
                                    }
                                }
                            }
                        }, 20)
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        if (never) {
                            Timber.d("t3== XXPermissions 被永久拒绝授权，请手动授予外部存储权限权限")
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@IndexFragment, permissions)
                        } else {
                            Timber.d("t3== XXPermissions 获取外部存储权限失败")
                        }
                    }
                })
            }
        }
    }

    private fun inputWeightDataDialog(event: String) {
        // Builds the dialog once and reuses it. The event picks the header art and button style,
        // and the OK button goes to InputWeightDataDialogClickListener with the text field, this
        // fragment and the event.
        if (testWeghtDialog == null) {
            testWeghtDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(attachActivity!!).setContentView(R.layout.imput_weight_complaint_dialog).setAnimStyle(-1).setOnKeyListener(object : BaseDialog.OnKeyListener {
                // Any key event dismisses the dialog and drops the builder, and returns false so
                // the key is not consumed.
                override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                    testWeghtDialog?.dismiss()
                    testWeghtDialog = null;
                    return false
                }
            })

            var contentView = testWeghtDialog!!.getContentView()!!;
            var aivExit = contentView.findViewById<AppCompatImageView>(R.id.iv_exit)
            var aiv_top_img = contentView.findViewById<AppCompatImageView>(R.id.aiv_top_img)
            var etMsg = contentView.findViewById<AppCompatEditText>(R.id.et_msg)
            var atvOk = contentView.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
            // 退出
            aivExit?.setOnClickListener(View.OnClickListener {
                testWeghtDialog?.dismiss()
                testWeghtDialog = null
            })

            atvOk?.setOnClickListener(InputWeightDataDialogClickListener(etMsg, this, event))

            if (ValueUtils.isStrNotEmpty(event) && event == Constants.SP_FOR_ACTIVITY_EVENT) {
                aiv_top_img?.setImageDrawable(resources.getDrawable(R.mipmap.ic_input_weight_dialog_top_img2))
                atvOk?.background = (resources.getDrawable(R.drawable.button_circle_selector2))
            } else {
                aiv_top_img?.setImageDrawable(resources.getDrawable(R.mipmap.ic_input_weight_dialog_top_img))
                atvOk?.background = (resources.getDrawable(R.drawable.button_circle_selector))
            }
        }
        // Shown only when not already showing, so repeated calls do not stack dialogs.
        if (testWeghtDialog?.isShowing == false) {
            testWeghtDialog?.show()
        }
    }

    private fun toDaySignSuccessDialog(event: String) {
        // 获取今天是否签到，负责展示用户是否签到信息
        EasyHttpApiManager.getInstance().signTodayExistsData(this, object : HttpCallback<HttpData<BaseVo>?>(this) {
            // On a 200 reply, parses the sign JSON that getSignUpDays stored and falls back to day
            // 1 when there is none, then opens the sign dialog. Other replies do nothing. A parsed
            // record without day_id throws at the `!!`.
            override fun onSucceed(result: HttpData<BaseVo>?) {
                if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result?.getData())) {
                    if (result?.getCode() == 200) {
                        var eventJson = KeyValueManager.getInstance().get_SP_DIALOG_DATA()
                        val gson = Gson()
                        val signData = gson.fromJson<SignData>(eventJson, SignData::class.java)
                        var dayId = 1;

                        if (ValueUtils.isNotEmpty(signData)) {
                            dayId = signData.day_id!!
                        }

                        signDays = dayId
                        showToDaySignSuccessDialog(false)
                    }
                }
            }
        })
    }

    /**
     * 体重数据显示逻辑 ，通过变量进行控制
     */
    private fun updateIsShowData(show: Boolean) {
        // Flips isShow, swaps the eye icon, then re-renders the weight header and recomputes the
        // indicators so both follow the new state.
        if (show == true) {
            isShow = false;
            atiDataShow?.setImageDrawable(resources.getDrawable(R.mipmap.xzwifi_ic_undisplay))

        } else {
            atiDataShow?.setImageDrawable(resources.getDrawable(R.mipmap.ic_index_data_show))
            isShow = true;
        }
        updateWeight()
        Timber.e("----------------updateIsShowData ，计算体脂");
        getBodyData()
    }

    /**
     * Returns the opposite of the base-class setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled()
    }

    /**
     * Every tab selection is accepted without extra handling.
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        return true
    }

    override fun onPageSelected(position: Int) {}

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {}

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Set false so the resume after the detail page skips the body-fat recompute; the card's
        // item and position go to the detail page.
        isUpdateData = false
        IngredientIntroductionActivity.start(attachActivity, adapter?.data?.get(position), position)
        MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_WEIGHT_FAT);
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    companion object {
        /**
         * Plain factory with no arguments or state.
         */
        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }

    /**
     * Registers five observers bound to this fragment's lifecycle; the last one has an empty body.
     */
    private fun initLiveEventBus() {
        // These observers live until this fragment is destroyed, and they fire whenever an event
        // is posted, even while this page is not visible.
        LiveEventBus.get(Constants.SP_UPDATE_AI_DATA_DIALOG_EVENT, String::class.java).observe(this) { event ->
            updateAiData(event)
        }


        // A sign-success event shows the sign dialog for the stored streak day.
        LiveEventBus.get(Constants.SP_SIGN_SUCCESS_DIALOG_EVENT, String::class.java).observe(this, { event ->
            // 签到成功展示
            toDaySignSuccessDialog(event)
        })

        // A sign-update event sends the sign-up request through getSignUpData.
        LiveEventBus.get(Constants.SP_INDEX_SIGN_UPDATE_EVENT, String::class.java).observe(this) { event ->
            getSignUpData(event)
        }

        // Tab-selected events are null-checked before they are handled.
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent::class.java).observe(this, { event ->
            if (ValueUtils.isNotEmpty(event)) {
                // TabFragment  底部tab导航栏页面跳转监听
                getTabPageSelectedEvent(event!!);
            }
        })

        // 活动列表数据更新事件，不做处理
        LiveEventBus.get(Constants.SP_NEW_INDEX_ACTIVITY_DATA_EVENT, String::class.java).observe(this) { }
    }

    /**
     * Runs the same chain as onResume with wider gaps, and the chart comes at 500 ms. It toasts
     * unless the event is the activity event.
     */
    private fun updateAiData(event: String?) {
        deviceVo = AppApplication.getDefaultDeviceVoData();
        postDelayed({ updateDevice() }, 20)
        postDelayed({ updateWeight() }, 40)

        if (isUpdateData == true) {
            postDelayed({
                // 请求体脂数据
                Thread()
                Timber.e("----------------inputWeightDataDialog ，计算体脂");
                getBodyData()
            }, 60)
        }
        postDelayed({ initBodyFatDate() }, 500)

        // A null event, an empty one or any other value than the activity event shows the toast.
        if (!ValueUtils.isStrNotEmpty(event) || event != Constants.SP_FOR_ACTIVITY_EVENT) {
            toast("体重数据已更新！")
        }
    }

    /**
     * 签到成功，更新签到天数显示
     */
    private fun getSignUpData(eventData: String) {
        // SignUpCallback receives the event data together with this fragment.
        EasyHttpApiManager.getInstance().signUpData(this, SignUpCallback(this, eventData))
    }

    /**
     * 查询签到天数
     */
    fun questSignDays(eventData: String) {
        // The streak request goes to QuestSignDaysCallback with two empty string arguments.
        EasyHttpApiManager.getInstance().signTotalData(this, QuestSignDaysCallback(this), "", "")
    }

    /**
     * TabFragment.onPageSelected  底部tab导航栏页面跳转监听
     *
     */
    private fun getTabPageSelectedEvent(event: TabPageSelectedEvent) {
        // The position is stored on every event, whichever tab it names.
        payPosition = event.position
        Timber.d("TabPageSelectedEvent   " + event.position)
        // Position 1 is the home tab. Selecting it recomputes body fat and reloads user info.
        if (payPosition == 1) {
            // 直接点击底部进入的首页
            MobclickAgent.onEvent(attachActivity, Constants.SP_PAGE_TOB_HOME);
            // 请求体脂数据
            Timber.e("----------------getTabPageSelectedEvent ，计算体脂");
            getBodyData()
            // 直接点击到首页的时候，需要更新下用户的信息
            getUserInfoData();
        }
    }

    /**
     * 第一次进入首页启动弹框
     */
    fun isShowHomeWelcome() {
        // 进行页面弹窗逻辑处理
        var drainage_config: String? = null
        var actionUrl: String? = null
        var batchName = ""
        // The config is read from AppApplication on each use. batchName needs a non-null value
        // whenever the config exists, because of the `!!`.
        if (ValueUtils.isNotEmpty(AppApplication.getIndexDrainageConfigData())) {
            drainage_config = AppApplication.getIndexDrainageConfigData()?.drainage_config
            actionUrl = AppApplication.getActionUrl(AppApplication.getIndexDrainageConfigData()?.mainAction)
            batchName = AppApplication.getIndexDrainageConfigData()?.batchName!!
        }

        if (ValueUtils.isStrNotEmpty(drainage_config) && AppApplication.isBtnJump) {
            // Config "5", "9" or "11" jumps to the resolved action when there is one. "7" or "8"
            // posts the home-dialog event and logs analytics with the app version and batch name.
            // Other values do nothing.
            if (drainage_config == "5" || drainage_config == "9" || drainage_config == "11") {
                if (ValueUtils.isStrNotEmpty(actionUrl)) {
                    AppApplication.jumpSameBtn(attachActivity, actionUrl)
                }
            } else if (drainage_config == "7" || drainage_config == "8") {
                LiveEventBus.get<Any>(Constants.SP_SHOW_HOME_DIALOG_SEE).post("");

                MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_SHOW_ACT_04, "首页活动弹框" + AppTool.getAppVersionName(attachActivity) + batchName)
            }
        }
    }

    /**
     * 签到成功弹窗
     */
    fun signSuccessDialog(signDay: SignDay?) {
        // A missing entry or field falls back to a default title and empty image and action
        // strings.
        var title = signDay?.title ?: "温馨提示"
        var image = signDay?.img ?: ""
        var action = signDay?.action ?: ""

        // Builds the dialog with the title, a scale animation and MyFastDialogKeyListener for
        // keys.
        var myFastDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(attachActivity!!).setContentView(R.layout.index_sigin_success_dialog).setAnimStyle(AnimAction.ANIM_SCALE).setThemeStyle(R.style.dialog).setText(R.id.tv_title, title).setOnKeyListener(MyFastDialogKeyListener())

        var contentView = myFastDialog?.contentView
        var view = contentView?.findViewById<ImageView>(R.id.iv_bg_img)
        var aivBottomImg = contentView?.findViewById<ImageView>(R.id.iv_exit)
        if (ValueUtils.isNotEmpty(view)) {
            view?.setOnClickListener { v: View? ->
                myFastDialog?.dismiss()
                if (ValueUtils.isStrNotEmpty(action)) {
                    // Only on day 7 does a link containing "?" get the activity id: "p?x=1" with
                    // aid 12 becomes "p?x=1&aid=12". Other links and other days use the action as
                    // it is.
                    if (signDays == 7) {
                        // 最后一天的链接带有问号时，需要追加活动 id
                        if (action.contains("?")) {
                            AppApplication.jumpSameBtn(attachActivity, action + "&aid=" + aid)
                        } else {
                            AppApplication.jumpSameBtn(attachActivity, action)
                        }
                    } else {
                        AppApplication.jumpSameBtn(attachActivity, action)
                    }
                }
            }
        }
        aivBottomImg?.setOnClickListener(View.OnClickListener { v -> myFastDialog!!.dismiss() })

        // Marked not cancelable; the two image clicks dismiss it.
        myFastDialog.setCancelable(false)

        // URLs containing ".gif" load as animated GIFs and everything else loads as a still image
        // into the same view.
        if (image.contains(".gif")) {
            GlideApp.with(attachActivity!!).asGif().load(image)
                .into(view!!)
        } else {
            // 加载图片
            GlideApp.with(attachActivity!!).load(image).into(view!!)
        }

        // Shown only when not already showing, with the background dimmed to 0.8.
        if (!myFastDialog.isShowing()) {
            myFastDialog.setBackgroundDimEnabled(true)
            myFastDialog.setBackgroundDimAmount(0.8f)
            myFastDialog.show()
        }
    }

    /**
     * Returns the first decimal digit: for 62.37, the fraction 0.37 times 100 rounds to 37, and
     * integer division by 10 gives 3.
     */
    fun getFirstDecimal(number: Float): Int {
        val decimal = number - number.toLong() // 获取小数部分
        val firstDecimal = Math.round(decimal * 100) / 10 // 取小数点后第一位并转换为整数
        return firstDecimal
    }
}
