/*
 * Checks a weight typed into a dialog's text field and, if it passes, saves it to persistent
 * key-value storage and to the application's cached weight log, then refreshes the owning
 * IndexFragment through delayed posts and closes the dialog. The checks run in this order: empty,
 * not a number, above 180, then zero or below. Each failed check shows a toast and returns before
 * anything is saved. The cached log's old weight is copied to lastTimeWeight before the new log
 * replaces it, so that order must stay. Event bus posts tell other screens about body-fat and data
 * updates.
 */
package com.hn.shouliao.ui.fragment

import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.hjq.toast.ToastUtils
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.UpdateBodyFatEvent
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType

import timber.log.Timber

/**
 * 输入体重
 */
class InputWeightDataDialogClickListener(
    private val etMsg: AppCompatEditText?,
    private val fragment: IndexFragment,
    private val event: String?
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // etMsg is asserted non-null, and a blank field stops here with a prompt toast.
        if (ValueUtils.isStrEmpty(etMsg!!.text.toString())) {
            ToastUtils.show("请填写体重")
            return
        }
        val weightStr = etMsg!!.text.toString().trim()
        // Input such as "abc" or "1.2.3" fails toFloatOrNull and gets the same prompt.
        if (weightStr.toFloatOrNull() == null) {
            ToastUtils.show("请填写体重")
            return
        }
        // The allowed range is (0, 180], so 180 passes and 180.5 is rejected.
        if (weightStr.toFloat() > 180) {
            ToastUtils.show("亲，最大值180KG以内！")
            return
        }
        if (weightStr.toFloat() <= 0) {
            ToastUtils.show("亲，最小值大于0！")
            return
        }
        //体重数据大于30 则发送体脂更新事件
        if (weightStr.toFloat() > 30) {
            // The body-fat event is posted only for weights above 30, so an entry of 25 is still
            // saved but posts nothing.
            LiveEventBus.get<Any>(Constants.SP__UPDATE_BODY_FAT).post(
                UpdateBodyFatEvent(
                    weightStr.toFloat(),
                    4195332L
                )
            )
        }
        // The previous log is read here, before setWeightLogsData below overwrites it.
        val weightLogsInfo = AppApplication.getWeightLogsData()
        if (ValueUtils.isNotEmpty(weightLogsInfo)) {
            //如果最后有体重数据，并且体重大于0，则更新上次测量体重
            if (weightLogsInfo?.weightNum!! > 0f) {
                KeyValueManager.getInstance().lastTimeWeight = weightLogsInfo.weightNum!!
            }
        }

        //获取新的测量体重时间=yyyy-MM-dd
        val newTime =
            KeyValueManager.getInstance().testWeightNewTime
        // The day counter is set to 1 on the first entry and rises by one on each entry with a new
        // date (3 becomes 4). A second entry on the same date leaves it unchanged.
        if (ValueUtils.isStrEmpty(newTime)) {
            //如果新的时间为空，设置天数为第一天
            KeyValueManager.getInstance().openCadDayNum = 1
        } else {
            //新的时间不为空，则判断时间是否是一样，不一样进行 +1
            if (newTime != DateTool.transForDate()) {
                val num = KeyValueManager.getInstance().openCadDayNum
                KeyValueManager.getInstance().openCadDayNum = num + 1
            }
        }

        //设置新的时间
        KeyValueManager.getInstance().testWeightNewTime =
            DateTool.transForDate()
        //设置本地体重
        KeyValueManager.getInstance().setMyNewWeightNum(
            weightStr
        )
        // The starting weight is recorded only once, from the first entry above 30 while it is
        // still 0.
        if (KeyValueManager.getInstance().fastWeightNum == 0f && ValueUtils.isStrNotEmpty(
                weightStr
            )
        ) {
            //记录开卡体重
            if (weightStr.toFloat() > 30) {
                KeyValueManager.getInstance().fastWeightNum = weightStr.toFloat()
            }
        }

        val weightLocal = WeightLogsInfo(
            weightStr.toFloat(),
            DateTool.transForDate2(),
            0f,
            PPUtil.getWeightUnit(PPUnitType.Unit_KG),
            null
        )
        // The new entry is cached here so that the next click reads it as the previous weight.
        AppApplication.setWeightLogsData(weightLocal)

        //更新设备
        fragment.deviceVo = AppApplication.getDefaultDeviceVoData()

        // Refreshes are spaced at 20, 40, 60 and 500 ms, so device, weight, body data and change
        // state load in that order.
        fragment.postDelayed({
            //刷新设备
            fragment.updateDevice()
        }, 20)
        fragment.postDelayed({
            //刷新体重
            fragment.updateWeight()
        }, 40)

        // Body data is recalculated only when the fragment's isUpdateData flag is set.
        if (fragment.isUpdateData) {
            fragment.postDelayed({
                Thread()
                //计算体脂
                Timber.e("----------------inputWeightDataDialog ，计算体脂")
                fragment.getBodyData()
            }, 60)

        }
        fragment.postDelayed({
            //体脂、肌肉、骨骼 的变化状态数据获取
            fragment.initBodyFatDate()
        }, 500)
        fragment.testWeghtDialog?.dismiss()
        // When the dialog was opened for the activity event, the sign-success dialog event is
        // posted instead of the toast.
        if (ValueUtils.isStrNotEmpty(event) && event == Constants.SP_FOR_ACTIVITY_EVENT) {
            LiveEventBus.get<Any>(Constants.SP_SIGN_SUCCESS_DIALOG_EVENT).post(
                event
            )
        } else {
            fragment.toast("体重数据已更新！")
        }
        LiveEventBus.get<Any>(Constants.SP_UPDATE_AI_DATA_DIALOG_EVENT)
            .post(Constants.SP_UPDATE_AI_DATA_DIALOG_EVENT)
        fragment.testWeghtDialog?.dismiss()
        // Clearing the reference lets the fragment build a new dialog next time.
        fragment.testWeghtDialog = null
    }
}
