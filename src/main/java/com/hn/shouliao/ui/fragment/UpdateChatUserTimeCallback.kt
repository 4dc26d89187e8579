/*
 * Stores the goods from the chat-user-time update reply in application-wide state through
 * AppApplication.setOrderGoods, and changes nothing else. A failed request or the start of one is
 * only logged, so the earlier goods stay as they were.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.api.UpdateChatUserTimeApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils

import okhttp3.Call

import timber.log.Timber

/**
 * The fragment is passed only to the base HttpCallback and is not kept as a field.
 */
class UpdateChatUserTimeCallback(fragment: IndexFragment) :
    HttpCallback<HttpData<UpdateChatUserTimeApi.Bean>>(fragment) {
    override fun onSucceed(data: HttpData<UpdateChatUserTimeApi.Bean>) {
        Timber.d("updateChatUserTime  onSucceed${data.data}")
        if (ValueUtils.isNotEmpty(data.data)) {
            AppApplication.setOrderGoods(data.data?.goods)
        }
    }

    override fun onFail(e: Exception) {
        Timber.e("updateChatUserTime %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call) {
        Timber.i("updateChatUserTime onStart")
    }
}
