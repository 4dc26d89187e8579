/*
 * Receives the total count of sign-in days for IndexFragment, stores it in signDays and then shows
 * the today-sign-success dialog. A failed request is only logged, so signDays keeps its earlier
 * value.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.api.SignTotalDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils

import okhttp3.Call

import timber.log.Timber

/**
 * 获取签到次数
 */
class QuestSignDaysCallback(private val fragment: IndexFragment) :
    HttpCallback<HttpData<SignTotalDataApi.Bean>>(
        fragment
    ) {
    override fun onSucceed(data: HttpData<SignTotalDataApi.Bean>) {
        Timber.d("signTotalData  onSucceed${data.data}")
        if (ValueUtils.isNotEmpty(data.data)) {
            val bean: SignTotalDataApi.Bean = data.data!!
            // day is asserted non-null below, so a reply without it throws instead of storing a
            // count.
            val day = bean.day//累计签到天数
            fragment.signDays = day!!
            // 调用显示用户 签到成功
            fragment.showToDaySignSuccessDialog(false)
        }
    }

    override fun onFail(e: Exception) {
        Timber.e("signTotalData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call?) {
        Timber.i("signTotalData onStart")
    }
}
