/*
 * Hosts the home screen: a horizontal tab strip whose two tabs mirror a two-page ViewPager, a call
 * button, and a weight-entry dialog opened by a bus event. Confirming the dialog validates the
 * weight and writes it to KeyValueManager and AppApplication. It then recomputes body-fat data
 * from the stored log, user profile and fixed defaults through the body-fat calculation library.
 * On start it loads category data and the user profile. A successful profile load starts
 * chat-account calls, which fill IM credentials and assignment data into application state.
 */
package com.hn.shouliao.ui.fragment

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import com.hn.shouliao.R
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.AppFragment
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.ChatDistributeApi
import com.hn.shouliao.http.api.ChatUserInfoApi
import com.hn.shouliao.http.api.UpdateChatUserTimeApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.adapter.NavigationAdapter2
import com.hn.shouliao.device.NewPeripheralAppleActivity as PeripheralAppleActivity
import com.hn.shouliao.device.NewScanDeviceListActivity as ScanDeviceListActivity
import com.hn.shouliao.ui.device.devicelist.ChatDistribute
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.ui.device.devicelist.UpdateBodyFatEvent
import com.hn.shouliao.ui.device.devicelist.UserInfo
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.hn.shouliao.ui.device.util.DataUtil
import com.hn.shouliao.ui.device.util.UnitUtil
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity
import com.hn.shouliao.ui.user.ChatActivity
import com.hn.shouliao.ui.user.CookBookActivity
import com.hn.shouliao.ui.user.FoodCaloriesActivity
import com.hn.shouliao.ui.user.UserSelectGenderActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.peng.ppscale.PPBluetoothKit
import com.shouliao.hx.im.ImConfig
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.picker.RulerView
import okhttp3.Call
import timber.log.Timber

/**
 * The fragment is its own navigation listener, so tab taps arrive in onNavigationItemSelected,
 * while page swipes update the tab highlight through the page-change listener set up in initView.
 */
class MainFragment : TitleBarFragment<HomeActivity>(), NavigationAdapter2.OnNavigationListener {
    /**
     * Looked up lazily on first access, so these must only be touched after the layout has been
     * inflated.
     */
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_main_pager) }
    private val navigationView by lazy { findViewById<RecyclerView>(com.hn.shouliao.R.id.rv_main_navigation) }
    private val aiv_call_btn by lazy { findViewById<AppCompatImageView>(R.id.aiv_call_btn) }

    /**
     * Null when no activity was attached at initView time; every later use goes through a safe
     * call.
     */
    private var navigationAdapter: NavigationAdapter2? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    private var mCurrentPosition = -1

    companion object {
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment
    }

    override fun initView() {
        initLiveEventBus()
        // The two items are added in the same order as the two pages in initData, so tab index N
        // always corresponds to page N.
        navigationAdapter = attachActivity?.let { NavigationAdapter2(it) }.apply {
            this?.addItem(
                NavigationAdapter2.MenuItem(
                    getString(R.string.main_nav_GL),
                    attachActivity?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.home_home_selector
                        )
                    }
                )
            )
            this?.addItem(
                NavigationAdapter2.MenuItem(
                    getString(R.string.main_nav_YYS),
                    attachActivity?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.mipmap.ic_start_test_weight
                        )
                    }
                )
            )
            this?.setOnNavigationListener(this@MainFragment)
        }

        // 设置适配器
        if (navigationAdapter != null) {
            navigationView?.layoutManager = LinearLayoutManager(attachActivity).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            navigationView?.adapter = navigationAdapter
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                //不做操作
            }

            // Keeps the highlighted tab in step when the user swipes pages instead of tapping a
            // tab.
            override fun onPageSelected(position: Int) {
                navigationAdapter?.selectedPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                //不做操作
            }
        })

        // AppApplication.isBtnJump chooses between opening the chat screen directly and routing to
        // a poster screen through an action string; the dialog's service tiles use the same split.
        aiv_call_btn?.setOnClickListener {
            if (AppApplication.isBtnJump()) {
                ChatActivity.start(attachActivity!!, "营养师")
            } else {
                ActionRouteManager.getInstance()
                    ?.analysisAction(
                        "com.hn.shouliao.ui.user.ShowPosterActivity3?title=营养师&type=teacher_introduction",
                        attachActivity
                    )
            }

        }

    }

    private fun initLiveEventBus() {
        // Bound to the page's view until it is destroyed; the bus's observers stay active, so it
        // fires even while the fragment is not started.
        LiveEventBus.get(Constants.SP_TEST_MY_WEIGHT_EVENT, String::class.java)
            .observe(viewLifecycleOwner, Observer<String> {
                // Only a non-empty payload opens the dialog; the payload is then passed on as the
                // event and decides the dialog's artwork and what is shown after confirming.
                if (ValueUtils.isNotEmpty(it)) { //更新体脂数据
                    isUpdateData = true
                    getTestWeightEvent(it)
                }

            })
    }

    /**
     * Pages are added in a fixed order, CookBook at index 0 and Dietitian at index 1, which the
     * tab items and switchFragment rely on.
     */
    override fun initData() {
        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(CookBookFragment.newInstance())
            addFragment(DietitianFragment.newInstance())
        }
        viewPager?.adapter = pagerAdapter
        switchFragment(0)

        //初始化商品分类数据
        try {
            // Any exception thrown here is swallowed so the profile request below is still issued.
            getClassDataListData(37)
        } catch (e: Throwable) {
        }
        // Starts the chain that, on success, also triggers the chat-time, chat-user and distribute
        // requests.
        getUserInfoData()
        if (AppApplication.isBtnJump()) {
            getUseAppPurpose()
        }
    }

    /**
     * Opens the gender-selection screen with request code 1 only while no app-use purpose has been
     * stored, so it appears until one is saved.
     */
    private fun getUseAppPurpose() {
        if (ValueUtils.isStrEmpty(KeyValueManager.getInstance().useAppPurpose)) {
            attachActivity?.let {
                ActivityManager.getInstance()
                    .startMyActivity(it, UserSelectGenderActivity::class.java, 1)
            }
        }
    }

    /**
     * 判断是否体重数据更新
     */
    private var isUpdateData = true

    /**
     * Refreshes the cached default device before building the dialog, because the body-scale tile
     * decides its route from deviceVo.
     */
    private fun getTestWeightEvent(event: String) {
        deviceVo = AppApplication.getDefaultDeviceVoData()
        inputWeightDataDialog(event)
    }

    private var testWeghtDialog: BaseDialog.Builder<*>? = null
    /**
     * Shared between the ruler callbacks, which write it, and the confirm button, which validates
     * and stores it; it is prefilled from the last weight log when one exists.
     */
    private var weight: Float? = 0f
    private var weightInfo: WeightLogsInfo? = null
    private var deviceVo: DeviceVo? = null
    /**
     * Builds and shows the weight-entry dialog; every tile handler routes somewhere and then
     * dismisses and clears the builder, and the confirm button persists the weight and raises the
     * follow-up events.
     */
    private fun inputWeightDataDialog(event: String) {
        val weightLogsData = AppApplication.getWeightLogsData()
        if (ValueUtils.isNotEmpty(weightLogsData)) {
            weight = weightLogsData?.weightNum
        }
        // Any dialog still showing is dismissed and the builder dropped first, so every listener
        // below dismisses the dialog being built now.
        testWeghtDialog?.dismiss()
        testWeghtDialog = null

        // setAnimStyle(-1) is passed straight to the builder; the key listener clears the
        // reference and returns false, so the key event is not consumed and the dialog still
        // handles it.
        testWeghtDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(attachActivity!!).run {
            setContentView(R.layout.imput_weight_complaint_dialog)
            setAnimStyle(-1)
            setOnKeyListener(object : BaseDialog.OnKeyListener {
                override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                    testWeghtDialog?.dismiss()
                    testWeghtDialog = null
                    //触发返回按钮后是否拦截事件
                    return false
                }
            })
        }

        // Assumes the layout set above was inflated into a content view; all views below are
        // looked up from it.
        val contentView = testWeghtDialog?.contentView!!
        val iv_exit = contentView.findViewById<AppCompatImageView>(R.id.iv_exit)
        val aiv_top_img = contentView.findViewById<AppCompatImageView>(R.id.aiv_top_img)
        val et_msg = contentView.findViewById<AppCompatEditText>(R.id.et_msg)
        val btn_dialog_custom_ok = contentView.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        val see_services = contentView.findViewById<LinearLayout>(R.id.see_services)
        val ll_user_al = contentView.findViewById<LinearLayout>(R.id.ll_user_al)
        //数值选择器
        val rulerView_weight = contentView.findViewById<RulerView>(R.id.rulerView_weight)
        val ll_xiao_msg = contentView.findViewById<LinearLayout>(R.id.ll_xiao_msg)
        val ll_jz_cook = contentView.findViewById<LinearLayout>(R.id.ll_jz_cook)
        val ll_tzc_me = contentView.findViewById<LinearLayout>(R.id.ll_tzc_me)
        val ll_kali = contentView.findViewById<LinearLayout>(R.id.ll_kali)
        val ll_call_service = contentView.findViewById<LinearLayout>(R.id.ll_call_service)
        val tv_weight = contentView.findViewById<AppCompatTextView>(R.id.tv_weight)
        iv_exit.setOnClickListener {
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }
        // Same isBtnJump split as the fragment's call button, followed by closing the dialog.
        see_services.setOnClickListener {
            if (AppApplication.isBtnJump()) {
                ChatActivity.start(attachActivity!!, "营养师")
            } else {
                ActionRouteManager.getInstance()
                    ?.analysisAction(
                        "com.hn.shouliao.ui.user.ShowPosterActivity3?title=营养师&type=teacher_introduction",
                        attachActivity
                    )
            }
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }

        rulerView_weight?.setOnChooseResultListener(object :
            RulerView.OnChooseResultListener {
            override fun onScrollResult(result: String) {
                // Keeps only the whole-number part of the ruler text, so weight is always an
                // integer value; for example "65.4" splits into ["65","4"] and gives 65.0f, and
                // "65." gives ["65",""], the trailing empty part is dropped, and the result is
                // 65.0f.
                weight = result.split("\\.".toRegex()).dropLastWhile {
                    it.isEmpty()
                }.toTypedArray()[0].toFloat()
                tv_weight?.text = weight.toString()
            }

            override fun onEndResult(result: String) {
                weight = result.split("\\.".toRegex()).dropLastWhile {
                    it.isEmpty()
                }.toTypedArray()[0].toFloat()
                tv_weight?.text = weight.toString()
            }

        })
        // Each tile below opens its destination and then dismisses and clears the dialog.
        ll_xiao_msg.setOnClickListener {
            attachActivity?.let { it1 ->
                BodyFatKnowledgeActivity.start(
                    it1,
                    25,
                    "减脂攻略"
                )
            }
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }
        ll_jz_cook.setOnClickListener {
            startActivity(CookBookActivity::class.java)
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }
        // With isBtnJump set, the choice is: no saved device opens the scan list; a saved device
        // without permission requests permission; Bluetooth off asks the system to enable it with
        // request code 1; otherwise the measuring screen opens. Without isBtnJump it routes to a
        // shop detail page.
        ll_tzc_me.setOnClickListener {
            if (AppApplication.isBtnJump()) {
                if (ValueUtils.isNotEmpty(deviceVo)) {
                    if (isHasBluetoothPermissions) {
                        if (PPBluetoothKit.isBluetoothOpened()) {
                            val deviceModel = deviceVo?.deviceModel
                            val intent =
                                Intent(attachActivity, PeripheralAppleActivity::class.java)
                            // The device model and flag are handed over through static fields on
                            // the activity class rather than intent extras, so they are assigned
                            // before startActivity.
                            PeripheralAppleActivity.deviceModel = deviceModel
                            PeripheralAppleActivity.typeFlag = 1
                            startActivity(intent)
                        } else {
                            startActivityForResult(
                                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                                1
                            )
                        }
                    } else {
                        requestLocationPermission()
                    }
                } else {
                    startActivity(Intent(attachActivity, ScanDeviceListActivity::class.java))
                }
            } else {
                ActionRouteManager.getInstance()
                    ?.analysisAction(
                        "com.hn.shouliao.ui.shop.ShopDetailsActivity?title=体脂秤&goods_id=" + "111",
                        attachActivity
                    )
            }
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }
        ll_call_service.setOnClickListener {
            if (AppApplication.isBtnJump()) {
                ChatActivity.start(attachActivity!!, "1v1指导")
            } else {
                ActionRouteManager.getInstance()
                    ?.analysisAction(
                        "com.hn.shouliao.ui.user.ShowPosterActivity3?title=1v1指导&type=teacher_introduction",
                        attachActivity
                    )
            }
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }

        ll_kali.setOnClickListener {
            startActivity(Intent(attachActivity, FoodCaloriesActivity::class.java))
            testWeghtDialog?.dismiss()
            testWeghtDialog = null
        }
        ll_user_al.setOnClickListener {
            attachActivity?.let { it1 ->
                BodyFatKnowledgeActivity.start(
                    it1,
                    34,
                    "用户案例"
                )
            }
            testWeghtDialog?.dismiss()
            testWeghtDialog = null

        }
        btn_dialog_custom_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Accepts only weights in the range (0, 180]; because weight holds whole numbers,
                // 180 passes, while 181 and 0 show a toast and leave the dialog open.
                if (weight!! > 180) {
                    ToastUtils.show("亲，最大值180KG以内！")
                    return
                }
                if (weight!! <= 0) {
                    ToastUtils.show("亲，最小值大于0！")
                    return
                }
                // The body-fat update event is posted only above 30 kg; for example 25 is saved
                // below but raises no update event.
                if (weight!! > 30) {
                    LiveEventBus.get<Any>(Constants.SP__UPDATE_BODY_FAT)
                        .post(UpdateBodyFatEvent(weight!!, 4195332L))
                }

                // The previous log's weight is saved as the last-time weight before the log is
                // replaced further down, so this must run first.
                val lastWeightLogs = AppApplication.getWeightLogsData()
                if (ValueUtils.isNotEmpty(lastWeightLogs)) {
                    if (lastWeightLogs?.weightNum!! > 0) {
                        KeyValueManager.getInstance()
                            .setLastTimeWeight(lastWeightLogs?.weightNum!!)
                    }
                }

                // Counts distinct days with entries: no stored date sets the count to 1; a stored
                // date different from today adds 1 (for example 3 becomes 4); a second entry on
                // the same day leaves it unchanged.
                var response_time = KeyValueManager.getInstance().testWeightNewTime
                if (ValueUtils.isStrEmpty(response_time)) {
                    KeyValueManager.getInstance().setOpenCadDayNum(1)
                } else {
                    if (response_time != DateTool.transForDate()) {
                        KeyValueManager.getInstance()
                            .setOpenCadDayNum(KeyValueManager.getInstance().openCadDayNum + 1)
                    }
                }

                // Today's date is stored after the comparison above, otherwise the day count would
                // never advance.
                KeyValueManager.getInstance().testWeightNewTime =
                    DateTool.transForDate()
                KeyValueManager.getInstance().myNewWeightNum = weight.toString()
                // The fast-record weight is filled only once, while it is still 0 and the new
                // weight is above 30; later entries do not overwrite it.
                if (KeyValueManager.getInstance().fastWeightNum == 0.0f
                    && ValueUtils.isStrNotEmpty(weight.toString())
                    && weight!! > 30.0f
                ) {//当快速记录为0的时候，才进行更新操作
                    KeyValueManager.getInstance().fastWeightNum = weight!!
                }
                // Stored as an Int, so the fractional part is dropped, for example 65.0f becomes
                // 65.
                AppApplication.setWeight(weight?.toInt())
                KeyValueManager.getInstance().newsWeight = weight?.toInt()
                // This new log is what getBodyData reads back, so it must be stored before that
                // delayed call runs.
                AppApplication.setWeightLogsData(
                    WeightLogsInfo(
                        weight!!,
                        DateTool.transForDate2(),
                        0f,
                        PPUtil.getWeightUnit(PPUnitType.Unit_KG),
                        null,
                    )
                )
                deviceVo = AppApplication.getDefaultDeviceVoData()
                postDelayed({
                    updateDevice()
                }, 20)

                postDelayed({
                }, 40)

                // getBodyData runs 60 ms later on the view's message queue, after the log above
                // has been written.
                if (isUpdateData) {
                    postDelayed({
                        val thread = Thread()

                        Timber.e("----------------inputWeightDataDialog ，计算体脂")

                        getBodyData()
                    }, 60)
                }

                postDelayed({

                }, 500)
                testWeghtDialog?.dismiss()
                // The activity event gets the sign-success dialog event instead of the plain
                // toast; the AI-data event below is posted in both cases.
                if (ValueUtils.isStrNotEmpty(event)
                    && event == Constants.SP_FOR_ACTIVITY_EVENT
                ) {
                    LiveEventBus.get<Any>(Constants.SP_SIGN_SUCCESS_DIALOG_EVENT).post(event)
                } else {
                    toast("体重数据已更新！")
                }
                LiveEventBus.get<Any>(Constants.SP_UPDATE_AI_DATA_DIALOG_EVENT)
                    .post(Constants.SP_UPDATE_AI_DATA_DIALOG_EVENT)
                testWeghtDialog?.dismiss()
                testWeghtDialog = null
            }
        })
        // Same event test as on confirm: the activity variant uses the second top image and button
        // background.
        if (ValueUtils.isStrNotEmpty(event) && event == Constants.SP_FOR_ACTIVITY_EVENT) {
            aiv_top_img.setImageDrawable(resources.getDrawable(R.mipmap.ic_input_weight_dialog_top_img2))
            btn_dialog_custom_ok.background =
                resources.getDrawable(R.drawable.button_circle_selector2)
        } else {
            aiv_top_img.setImageDrawable(resources.getDrawable(R.mipmap.ic_input_weight_dialog_top_img))
            btn_dialog_custom_ok.background =
                resources.getDrawable(R.drawable.button_circle_selector)
        }
        // The ruler is configured only when the dialog is not already visible; the stored weight
        // is scaled by 0.1 for the starting position, so 65 kg starts the ruler at 6.5 on its 0 to
        // 12 range.
        if (!testWeghtDialog?.isShowing!!) {
            rulerView_weight?.setMaxScale(12)
            rulerView_weight?.setMinScale(0)
            rulerView_weight?.setScaleLimit(10)
            rulerView_weight?.setScaleCount(10)
            if (ValueUtils.isNotEmpty(weight)) {
                rulerView_weight?.setFirstScale(weight!! * 0.1f)
                tv_weight?.text = weight.toString()
            }

            testWeghtDialog?.show()
        }
    }

    /**
     * Computes body-fat data without a scale reading: the latest weight log supplies weight and
     * impedance, the cached user info supplies sex, height and age, and AppApplication values fill
     * any null, so a null there with no user info throws.
     */
    private fun getBodyData() {
        val weightInfo = AppApplication.getWeightLogsData()
        val userInfo = AppApplication.getUserInfo()
        // Only sex value 2 maps to female; any other value, including a missing user, is treated
        // as male.
        val userGender =
            if (userInfo?.sex == 2) PPUserGender.PPUserGenderFemale else PPUserGender.PPUserGenderMale
        var height = userInfo?.height ?: AppApplication.getHeight()!!
        var age = userInfo?.age ?: AppApplication.getAge()!!
        var weight = weightInfo?.weightNum?.toDouble() ?: AppApplication.getWeight()!!.toDouble()
        var impedance = weightInfo?.impedance ?: 4195332L //阻抗：计算体水分，体脂，内脏脂肪等
        // Zero values are replaced with fixed defaults; for example a profile with height 0 and
        // age 0 is calculated as 160 cm and 28 years, and a 0.0 weight as 70 kg.
        if (impedance == 0L) impedance = 4195332
        if (height == 0) height = 160
        if (weight == 0.0) weight = 70.0
        if (age == 0) age = 28

        //这里创建一个用户实体类，因为性别 userGender 是枚举类型，所以这里传入userGender
        //height:身高 age:年龄;
        var userModelBuilder =
            PPUserModel.Builder()
                .setSex(userGender) //(枚举)
                .setHeight(height) //身高cm
                .setAge(age) //年龄
                .build()
        //蓝牙设备实体类
        var fat_scale: String? = "" //体脂秤类型
        // The calculation always uses this fixed device type with the alternate calculation type,
        // whatever device the user actually has.
        fat_scale = "CF568_G"
        var ppDeviceModel = PPDeviceModel("", fat_scale)
        ppDeviceModel.deviceCalcuteType =
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate //设备计算算法类型 @See PPDeviceCalcuteType
        // 推送数据类
        var ppBodyBaseModel = PPBodyBaseModel();
        ppBodyBaseModel.weight =
            UnitUtil.getWeight(weight) //体重（kg）
        ppBodyBaseModel.impedance = impedance //阻抗值
        ppBodyBaseModel.deviceModel = ppDeviceModel;
        ppBodyBaseModel.userModel = userModelBuilder;
        ppBodyBaseModel.unit = PPUnitType.Unit_KG
        //生成体脂数据
        var bodyFatModel = PPBodyFatModel(ppBodyBaseModel)
        Log.d("body_fat_", bodyFatModel.toString())
        val model3 = PPBodyDetailModel(bodyFatModel)
        Log.d("body_fat_", model3.toString())
        DataUtil.setBodyDataModel(bodyFatModel)
        view?.post {
        };
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // Any index other than 0 or 1, including -1, leaves the pager and tab highlight unchanged.
        if (fragmentIndex == -1) return
        when (fragmentIndex) {
            0, 1 -> {
                // 切换 fragment 并且改变position
                viewPager?.currentItem = fragmentIndex
                navigationAdapter?.selectedPosition = fragmentIndex
            }
        }

    }

    /**
     * Returns true only for the two existing pages; the value tells the adapter whether the tap
     * was handled.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        when (position) {
            0, 1 -> {
                viewPager?.currentItem = position
                return true
            }

            else -> {
                return false
            }
        }
    }

    private fun updateDevice() {
    }

    /**
     * On a non-empty profile, the user info is stored first, then the chat-time and chat-user
     * requests are posted 5 ms later with the profile's uid and type 1, and the distribute request
     * starts immediately.
     */
    private fun getUserInfoData() {
        EasyHttpApiManager.getInstance()
            .getUserInfoDataApi(
                this,
                object : HttpCallback<HttpData<UserInfo>>(this) {
                    override fun onStart(call: Call) {
                        Timber.i("getUserInfoData onStart")
                    }

                    override fun onSucceed(data: HttpData<UserInfo>) {
                        Timber.d("getUserInfoData  onSucceed" + data.data.toString())
                        if (ValueUtils.isNotEmpty(data.data)) {
                            AppApplication.setUserInfo(data.data!!)
                            postDelayed({
                                updateChatUserTime(data.data!!.uid!!, 1)
                                //聊天用户信息获取
                                try {
                                    // Exceptions from this request are swallowed so that a failure
                                    // here does not propagate out of the posted runnable.
                                    chatUserInfo(data.data!!.uid!!, 1)
                                } catch (e: Throwable) {

                                }
                            }, 5)
                            try {
                                // chatDistribute reads the uid from AppApplication, so it depends
                                // on setUserInfo having run just above.
                                chatDistribute()
                            } catch (e: Throwable) {
                                Timber.e(e, "chatDistribute - onFail")
                            }
                        }
                    }

                    override fun onFail(e: Exception) {
                        Timber.e("getUserInfoData %s - onFail", ExceptionTool.getExceptionDetail(e))
                    }
                })
    }


    /**
     * Passes the pid with the fixed extra arguments 1 and 20; the result is stored even when its
     * data is null, because there is no emptiness check.
     */
    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance()
            .getClassDataListData(this,
                object : HttpCallback<HttpData<ServiceData>>(this) {
                    override fun onStart(call: Call) {
                        Timber.i("getClassDataListData onStart")
                    }

                    override fun onSucceed(data: HttpData<ServiceData>) {
                        Timber.d("getClassDataListData  onSucceed" + data.data.toString())
                        AppApplication.setServiceData(data.data)

                    }

                    override fun onFail(e: Exception) {
                        Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                    }
                }, pid, 1, 20)
    }

    /**
     * 获取指定用户的聊天信息接口
     */
    internal fun chatUserInfo(custom_uid: Int, type: Int) {
        EasyHttpApiManager.getInstance()
            .chatUserInfo(this, object : HttpCallback<HttpData<ChatUserInfoApi.Bean>>(this) {
                override fun onStart(call: Call) {
                    Timber.i("chatUserInfo onStart")
                }

                // The IM account and password are written before the login event is posted, so the
                // login handler sees the new credentials; the username is also copied onto the
                // cached user info.
                override fun onSucceed(data: HttpData<ChatUserInfoApi.Bean>) {
                    Timber.d("chatUserInfo  onSucceed")
                    if (ValueUtils.isNotEmpty(data.data)) {
                        AppApplication.getUserInfo()?.easemob_username = data.data?.easemob_username
                        ImConfig.IMAccount = data.data?.easemob_username
                        ImConfig.IMPassword = data.data?.easemob_user_token
                        //登录
                        LiveEventBus.get<Any>(ImConfig.SP_HX_IM_LOGIN_EVENT).post("")
                    }
                }

                // A failure only records an analytics event; nothing is retried or logged.
                override fun onFail(e: Exception) {
                    MobclickAgent.onEvent(attachActivity, Constants.SP_GET_CHAT_USER_INFO);


                }
            }, custom_uid, type)
    }

    /**
     * 更新聊天账号时间接口
     */
    internal fun updateChatUserTime(custom_uid: Int, type: Int) {
        EasyHttpApiManager.getInstance()
            .updateChatUserTime(this,
                object : HttpCallback<HttpData<UpdateChatUserTimeApi.Bean>>(this) {
                    override fun onFail(e: Exception) {
                        Timber.e(
                            "updateChatUserTime %s - onFail",
                            ExceptionTool.getExceptionDetail(e)
                        )
                    }

                    override fun onStart(call: Call) {
                        Timber.i("updateChatUserTime onStart")
                    }

                    // Only a non-empty response replaces the stored order goods; an empty one
                    // keeps the previous value.
                    override fun onSucceed(data: HttpData<UpdateChatUserTimeApi.Bean>) {
                        Timber.d("updateChatUserTime  onSucceed" + data.data.toString())
                        if (ValueUtils.isNotEmpty(data.data)) {
                            AppApplication.setOrderGoods(data.data?.goods)
                        }
                    }

                }, custom_uid, type)
    }


    /**
     * 分配接口
     */
    fun chatDistribute() {
        // Read at call time; if no user info is cached yet, a null uid is sent.
        val uid = AppApplication.getUserInfo()?.uid
        EasyHttpApiManager.getInstance()
            .chatDistribute(
                this,
                object : HttpCallback<HttpData<ChatDistributeApi.Bean>>(this) {
                    override fun onStart(call: Call) {
                        Timber.i("chatDistribute onStart")
                    }

                    // The response fields are copied one by one into a ChatDistribute stored on
                    // AppApplication; an empty response leaves the stored value untouched.
                    override fun onSucceed(data: HttpData<ChatDistributeApi.Bean>) {
                        Timber.d("chatDistribute  onSucceed" + data.data.toString())
                        if (ValueUtils.isNotEmpty(data.data)) {
                            AppApplication.setChatDistributeInfo(
                                ChatDistribute(
                                    data.data?.id,
                                    data.data?.uid,
                                    data.data?.easemob_username,
                                    data.data?.create_time,
                                    data.data?.update_time,
                                    data.data?.type,
                                )
                            )
                        }
                    }

                    override fun onFail(e: Exception) {
                        MobclickAgent.onEvent(
                            attachActivity,
                            Constants.SP_GET_CHAT_DISTRIBUTE
                        );

                    }
                }, uid)
    }

}
