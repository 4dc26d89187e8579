/*
 * Collects the user's height during onboarding from a ruler picker and shows it as a whole number.
 * On the next button it stores the height in the app, sends it to the server and opens the weight
 * step.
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
import com.hn.shouliao.tools.ExceptionTool
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.picker.RulerView
import timber.log.Timber

class UserSelectHeightActivity : AppActivity() {
    private val rulerViewHeight: RulerView? by lazy { findViewById<RulerView>(R.id.rulerView_height) }
    private val tvHeight: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_height) }
    /**
     * Defaults to 160 so the next button has a value even if the ruler never reports one.
     */
    private var height: Float? = 160.toFloat()



    override fun initView() {
        setOnClickListener(R.id.atv_next)

        rulerViewHeight?.setOnChooseResultListener(object : RulerView.OnChooseResultListener {
            override fun onEndResult(string: String) {
                // 只取整数部分
                height = string.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat()
                tvHeight?.text = height.toString()
            }

            override fun onScrollResult(string: String) {
                height = string.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat()
                tvHeight?.text = height.toString()
            }
        })

    }

    override fun initData() {
        MobclickAgent.onEvent(this, Constants.SP_USER_SELECT_HEIGHT)

        try{
            // The callback is empty, so nothing here depends on the result, and any throwable is
            // logged rather than raised.
            getDrainageConfig(object : IndexDialogShowListener{
                override fun onSucceed() {

                }
            })
        }catch (e: Throwable) {
            Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.atv_next -> {
                // Height goes in the sixth argument. finish runs only on the success callback,
                // while the weight screen below starts straight away without waiting.
                getUpdateUserInfoData(false, null, null, null, null,
                    height?.toInt(), null, null, object : IndexDialogShowListener{
                        override fun onSucceed() {
                            finish()
                        }
                    })
                AppApplication.setHeight(height?.toInt())
                startActivity(Intent(this, UserSelectWeightActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_select_height

    }


}
