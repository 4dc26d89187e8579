/*
 * After the sign-up request succeeds, it posts an analytics event through the fragment with a
 * delay of 20. It then immediately requests the total sign-in days, passing the constructor's
 * event string along. Failures are only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.SignTodayExistsDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import timber.log.Timber

class SignUpCallback(private  val fragment:IndexFragment, private val event: String) : HttpCallback<HttpData<SignTodayExistsDataApi.Bean?>>(fragment){
    override fun onFail(e: Exception) {
        Timber.e("signUpData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call) {
        Timber.i("signUpData onStart")
    }

    override fun onSucceed(data: HttpData<SignTodayExistsDataApi.Bean?>) {
        Timber.d("signUpData  onSucceed" + data.data)
        // Because the event is posted with a delay, the day-count request below is issued before
        // the event fires.
        fragment.postDelayed({
            MobclickAgent.onEvent(
                AppApplication.myContext,
                Constants.SP_HOME_SHOW_ACT_06
            )
        }, 20)

        //获取累计签到到天数
        fragment.questSignDays(event)
    }

}
