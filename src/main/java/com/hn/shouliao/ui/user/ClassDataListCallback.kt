package com.hn.shouliao.ui.user

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.device.devicelist.ServiceData
import okhttp3.Call
import timber.log.Timber

/**
 * The teacher card (content_list id 37) when the screen was opened without one: the first entry
 * becomes myDataInfo and fills the image wall, counters, texts and title.
 */
class ClassDataListCallback(private val activity: ChatActivity) :
    HttpCallback<HttpData<ServiceData>>(activity) {
    override fun onStart(call: Call?) {
        Timber.i("getClassDataListData onStart")
    }

    override fun onSucceed(data: HttpData<ServiceData>) {
        Timber.d("getClassDataListData  onSucceed" + data.data)
        val first = data.data?.data?.firstOrNull() ?: return
        activity.myDataInfo = first
        activity.getUpdateBookByNoEvent(first)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
