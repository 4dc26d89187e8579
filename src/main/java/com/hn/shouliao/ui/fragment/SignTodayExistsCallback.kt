/*
 * Reads the today-signed-in reply for IndexFragment and, only when sign is false, schedules
 * isShowHomeWelcome to run 20 ms later. If sign is true or missing, or the request fails, nothing
 * changes except the log.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.api.SignTodayExistsDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils

import okhttp3.Call

import timber.log.Timber

/**
 * 获取今日是否签到
 */
class SignTodayExistsCallback(private val fragment: IndexFragment) :
    HttpCallback<HttpData<SignTodayExistsDataApi.Bean>>(
        fragment
    ) {

    override fun onSucceed(data: HttpData<SignTodayExistsDataApi.Bean>) {
        Timber.d("signTodayExistsData  onSucceed${data.data}")
        if (ValueUtils.isNotEmpty(data.data)) {
            val bean: SignTodayExistsDataApi.Bean = data.data!!
            //sign 为 false 表示未签到
            if (bean.sign == false) {
                // The short delay makes the welcome check run after this callback has returned.
                fragment.postDelayed({
                    fragment.isShowHomeWelcome()

                }, 20)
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
