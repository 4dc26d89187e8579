/*
 * Lets the user pick a target weight on a ruler and shows how far the last logged weight is above
 * that target. initData loads the stored target and the logged weight, sets up the ruler, then
 * refreshes the display. Each ruler event replaces the target and refreshes again. The next button
 * saves the target and closes the screen.
 */
package com.hn.shouliao.ui.user

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.ValueUtils
import com.xuexiang.xui.widget.picker.RulerView

class TargetWeightActivity : AppActivity() {
    private val atv_cha_num: AppCompatTextView? by lazy {
        findViewById(
            R.id.atv_cha_num
        )
    }
    private val atv_weight_standard: AppCompatTextView? by lazy {
        findViewById(
            R.id.atv_weight_standard
        )
    }
    private val tv_weight: AppCompatTextView? by lazy { findViewById(R.id.tv_weight) }
    private val rulerView_weight: RulerView? by lazy { findViewById(R.id.rulerView_weight) }
    /**
     * Default target, kept unless the stored target is above zero.
     */
    private var targetWeight: Float? = 45f
    private var weightNum: Float? = 0f
    override fun getLayoutId(): Int {
        return R.layout.activity_target_weight
    }

    override fun initView() {
        setOnClickListener(R.id.atv_next)
        rulerView_weight?.setOnChooseResultListener(object : RulerView.OnChooseResultListener {
            override fun onEndResult(result: String) {
                // Only the integer part of the ruler reading is kept
                targetWeight = result.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toFloat()
                tv_weight?.text = targetWeight.toString()
                updateViewData()
            }

            // Fires while scrolling, so the display follows the ruler live, with the same
            // truncation as the end result; "52.7" becomes 52.0.
            override fun onScrollResult(result: String) {
                targetWeight = result.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toFloat()
                tv_weight?.text = targetWeight.toString()
                updateViewData()
            }
        })
    }

    override fun initData() {
        if (KeyValueManager.getInstance().targetWeightNum > 0) {
            targetWeight = KeyValueManager.getInstance().targetWeightNum
        }
        val weightLogsInfo = AppApplication.getWeightLogsData()
        if (ValueUtils.isNotEmpty(weightLogsInfo)) {
            weightNum = weightLogsInfo?.weightNum
        }
        rulerView_weight?.setMaxScale(12)
        rulerView_weight?.setMinScale(0)
        rulerView_weight?.setScaleLimit(10)
        rulerView_weight?.setScaleCount(10)
        if (ValueUtils.isNotEmpty(targetWeight)) {
            // The ruler works in tenths of the target, so 45 starts it at 4.5 on its 0 to 12
            // scale.
            rulerView_weight?.setFirstScale(targetWeight!! * 0.1f)
            tv_weight?.text = targetWeight.toString()
        }
        updateViewData()
    }

    private fun updateViewData() {
        // The gap is shown only when both values are positive and the logged weight is above the
        // target; otherwise it shows "--".
        if (weightNum!! > 0 && targetWeight!! > 0) {
            val num = weightNum!! - targetWeight!!
            if (num > 0) {
                // The difference is doubled before being formatted to one decimal; 60 minus 52
                // gives 8, shown as "16.0".
                atv_cha_num?.text = String.format("%.1f", (num * 2) as Any)
            } else {
                atv_cha_num?.text = "--"
            }
        } else {
            atv_cha_num?.text = "--"
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.atv_next -> {
                // Saves the current target, which is still the loaded or default value if the
                // ruler was never moved.
                KeyValueManager.getInstance().setTargetWeightNum(targetWeight!!)
                finish()
            }
        }
    }
}
