/*
 * Handles the reply to the activity-participation query for IndexFragment. A non-empty result is
 * stored on the fragment, and a result of false opens the today-sign-success dialog. A failed
 * request or the start of one is only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.api.IsJoinActivityDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils

import okhttp3.Call

import timber.log.Timber

/**
 * 查询是否参加活动
 */
class IsJoinActivityDataCallback(private val fragment: IndexFragment) :
    HttpCallback<HttpData<IsJoinActivityDataApi.Bean>>(
        fragment
    ) {
    override fun onSucceed(data: HttpData<IsJoinActivityDataApi.Bean>) {
        Timber.d("isJoinActivityData  onSucceed${data.data}")
        if (ValueUtils.isNotEmpty(data.data)) {
            val bean = data.data
            fragment.result = bean?.result
            // Only an explicit false opens the dialog; true or null leaves the screen as it is.
            if (fragment.result == false) {
                fragment.showToDaySignSuccessDialog(false)
            }
        }
    }

    override fun onFail(e: Exception) {
        Timber.e("isJoinActivityData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call?) {
        Timber.i("isJoinActivityData onStart")
    }
}
