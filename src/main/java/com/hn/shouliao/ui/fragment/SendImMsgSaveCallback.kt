/*
 * Logs each stage of the request that saves a sent IM message. It logs the start, the returned
 * bean on success, and the exception details on failure. The listener passed in is handed straight
 * to HttpCallback, and nothing else is done with the response.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.api.ImMsgListSaveApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import okhttp3.Call
import timber.log.Timber

internal class SendImMsgSaveCallback(fragment: com.hjq.http.listener.OnHttpListener<*>) :
    HttpCallback<HttpData<ImMsgListSaveApi.Bean>>(fragment) {
    override fun onStart(call: Call) {
        Timber.i("sendImMsgListSave onStart")
    }

    override fun onSucceed(data: HttpData<ImMsgListSaveApi.Bean>) {
        Timber.d("sendImMsgListSave  onSucceed" + data.data.toString())
    }

    override fun onFail(e: Exception) {
        Timber.e("sendImMsgListSave %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

}
