package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hn.shouliao.http.api.SendUserInfoDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import okhttp3.Call
import timber.log.Timber

/**
 * The push of the user's profile to the agent's work account. The answer carries nothing to show,
 * so it is only logged.
 */
class SendUserInfoDataCallback(screen: OnHttpListener<*>) :
    HttpCallback<HttpData<SendUserInfoDataApi.Bean>>(screen) {
    override fun onStart(call: Call?) {
        Timber.i("getSendUserInfoDataApi onStart")
    }

    override fun onSucceed(data: HttpData<SendUserInfoDataApi.Bean>) {
        Timber.d("getSendUserInfoDataApi  onSucceed " + data.getMessage())
    }

    override fun onFail(e: Exception?) {
        Timber.e("getSendUserInfoDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
