/*
 * Handles the same today-signed-in reply type as SignTodayExistsCallback but acts differently on
 * it. If the user has not signed in, it posts an index sign-update event on the bus. Any other
 * sign value shows the today-sign-success dialog on IndexFragment. An empty reply or a failure is
 * only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.SignTodayExistsDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import okhttp3.Call

import timber.log.Timber

/**
 * 获取今日是否签到
 */
class ToDaySignSuccessCallback(private val fragment: IndexFragment) :
    HttpCallback<HttpData<SignTodayExistsDataApi.Bean>>(
        fragment
    ) {
    override fun onSucceed(data: HttpData<SignTodayExistsDataApi.Bean>) {
        Timber.d("signTodayExistsData  onSucceed${data.data}")
        if (ValueUtils.isNotEmpty(data.data)) {
            val bean: SignTodayExistsDataApi.Bean = data.data!!
            // Here a null sign goes to the else branch and shows the dialog, the same as true.
            if (bean.sign == false) {
                //直接更新签到状态
                LiveEventBus.get<Any>(Constants.SP_INDEX_SIGN_UPDATE_EVENT).post(
                    Constants.SP_INDEX_SIGN_UPDATE_EVENT
                )
            } else {
                // 调用显示用户 签到成功
                fragment.showToDaySignSuccessDialog(false)
            }
        }
    }

    override fun onFail(e: Exception) {
        Timber.e("signTodayExistsData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call?) {
        Timber.i("signTodayExistsData onStart")
    }
}
