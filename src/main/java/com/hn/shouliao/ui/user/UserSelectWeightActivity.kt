/*
 * Collects the user's weight during onboarding from a ruler picker. On the next button it updates
 * the cached user info, key-value stores and weight log, then sends the weight to the server and
 * opens the fat-loss goal screen. The local bookkeeping runs only when user info was loaded in
 * initData, while the server update and navigation run either way. A separate method opens a
 * configured home action and records an analytics event.
 */
package com.hn.shouliao.ui.user

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.UpdateBodyFatEvent
import com.hn.shouliao.ui.device.devicelist.UserInfo
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.picker.RulerView

class UserSelectWeightActivity : AppActivity() {

    var myUserInfo: UserInfo? = null

    private val rulerViewWeight: RulerView? by lazy { findViewById<RulerView>(R.id.rulerView_weight) }
    private val tvWeight: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_weight) }

    /**
     * Defaults to 60 so a value exists before the ruler reports one. Afterwards it holds the
     * integer part of the ruler text.
     */
    private var weight: Float? = 60f

    override fun initView() {
        setOnClickListener(R.id.atv_next)

        rulerViewWeight?.setOnChooseResultListener(object : RulerView.OnChooseResultListener {
            override fun onEndResult(str: String) {
                // 只取整数部分
                weight = str.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat()
                tvWeight?.text = weight.toString()
            }

            override fun onScrollResult(str: String) {
                weight = str.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat()
                tvWeight?.text = weight.toString()
            }
        })
    }

    override fun initData() {
        // Read once here. onClick writes the new weight into this object and saves it back.
        myUserInfo = AppApplication.getUserInfo()

        MobclickAgent.onEvent(this, Constants.SP_USER_SELECT_WEIGHT)

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.atv_next -> {
                if (ValueUtils.isNotEmpty(myUserInfo)) {
                    myUserInfo?.weight = weight?.toInt()
                    AppApplication.setUserInfo(myUserInfo!!)
                    KeyValueManager.getInstance().setNewsWeight(weight?.toInt())

                    //记录首次进入时体重自动获取的内容
                    if (weight!! > 30) {
                        LiveEventBus.get<Any>(Constants.SP__UPDATE_BODY_FAT)
                            .post(
                                UpdateBodyFatEvent(
                                    weight!!,
                                    4195332L
                                )
                            )
                    }

                    //保存初始体重
                    val weightLogsData=  AppApplication.getWeightLogsData()
                    // This log was stored earlier and is read before the new one replaces it
                    // further down, so the last-time weight saved here is the previous entry's
                    // value. Only a positive value is kept.
                    if (ValueUtils.isNotEmpty(weightLogsData)){
                        val weightNum = weightLogsData?.weightNum
                        if (weightNum!! > 0.toFloat()){
                            KeyValueManager.getInstance().setLastTimeWeight(weightNum)
                        }
                    }

                    //统计打开天数
                    val testWeightNewTime: String = KeyValueManager.getInstance().testWeightNewTime

                    // Counts distinct days. With no stored date the count starts at 1, a stored
                    // date other than today adds 1, and the same day leaves it unchanged. Today is
                    // stored right after, so this comparison must run first.
                    if (ValueUtils.isStrEmpty(testWeightNewTime)){
                        KeyValueManager.getInstance().setOpenCadDayNum(1)
                    } else {
                        if (testWeightNewTime != DateTool.transForDate()) {
                            KeyValueManager.getInstance().setOpenCadDayNum(KeyValueManager.getInstance().openCadDayNum + 1)
                        }
                    }

                    KeyValueManager.getInstance().setTestWeightNewTime(DateTool.transForDate())

                    // A stored value of 0 means none has been set yet, so only the first weight
                    // above 30 is kept.
                    if (KeyValueManager.getInstance().fastWeightNum == 0f) {
                        if (ValueUtils.isStrNotEmpty(weight.toString())) {
                            if (weight!! > 30) {
                                KeyValueManager.getInstance().setFastWeightNum(weight!!)
                            }
                        }
                    }
                    val currentDay: String = DateTool.transForDate2()
                    //初始化实体
                    val weightUnit: String = PPUtil.getWeightUnit(PPUnitType.Unit_KG)
                    // Builds a new log entry from this weight, today's date and the kilogram unit
                    // text, then makes it the stored weight log.
                    val weightLogsInfo = WeightLogsInfo(
                        weight!!,
                        currentDay,
                        0.0f,
                        weightUnit,
                        null
                    )
                    AppApplication.setWeightLogsData(weightLogsInfo)

                }

                // Weight goes in the seventh argument. finish waits for success, while the next
                // screen starts straight away.
                getUpdateUserInfoData(false, null, null, null, null,
                    null, weight?.toInt(), null, object : IndexDialogShowListener{
                        override fun onSucceed() {
                            finish()
                        }
                    })
                AppApplication.setWeight(weight?.toInt())

                startActivity(Intent(this, FatLossPurposeActivity::class.java))

            }
        }
    }


    /**
     * 按首页引流配置跳转并上报
     */
    fun isShowHomeWelcome(){
        var drainageConfig: String? = null
        var themeAction: String? = null
        var batchName:String = ""

        val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()

        // Without config data, drainageConfig stays null and nothing below runs.
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainageConfig = indexDrainageConfigData?.drainage_config
            themeAction = AppApplication.getActionUrl(indexDrainageConfigData?.mainAction)
            batchName = indexDrainageConfigData?.batchName.toString()
        }

        if (ValueUtils.isStrNotEmpty(drainageConfig) && AppApplication.isBtnJump()) {
            // A config of "0" turns off both the jump and the event. The event is still sent when
            // there is no action URL, labelled with the version name and batch name.
            if (drainageConfig != "0") {
                if (ValueUtils.isStrNotEmpty(themeAction)) {
                    AppApplication.jumpSameBtn(this, themeAction)
                }
                MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_01, "开屏" + AppTool.getAppVersionName(this) + batchName)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_select_weight
    }
}
