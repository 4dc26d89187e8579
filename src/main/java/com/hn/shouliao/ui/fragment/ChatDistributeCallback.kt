/*
 * Handles the chat distribution response. On success with data present, it copies the bean's id,
 * uid, username, timestamps and type into a ChatDistribute and stores it on AppApplication. On
 * failure it only records an analytics event.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.ChatDistributeApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.ChatDistribute
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import timber.log.Timber

class ChatDistributeCallback internal constructor(private val fragment: com.hjq.http.listener.OnHttpListener<*>): HttpCallback<HttpData<ChatDistributeApi.Bean>>(fragment) {
    override fun onFail(e: Exception) {
        // The event context is the fragment's activity when the listener is a Fragment, otherwise
        // the listener itself if it is a Context, otherwise null.
        MobclickAgent.onEvent((fragment as? androidx.fragment.app.Fragment)?.activity ?: fragment as? android.content.Context, Constants.SP_GET_CHAT_DISTRIBUTE)
    }

    override fun onSucceed(data: HttpData<ChatDistributeApi.Bean>) {
        Timber.d("chatDistribute  onSucceed" + data.data)
        if (ValueUtils.isNotEmpty(data.data)) {
            AppApplication.setChatDistributeInfo(
                ChatDistribute(
                    data.data?.id, data.data?.uid, data.data?.easemob_username,
                    data.data?.create_time, data.data?.update_time, data.data?.type
                )
            )
        }
    }

    override fun onStart(call: Call) {
        Timber.i("chatDistribute onStart")
    }
}
