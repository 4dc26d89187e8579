/*
 * Takes the first entry of the teacher-card list, stores it on the fragment as myDataInfo, and
 * then asks the fragment to refresh the card from it. Failures are only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.device.devicelist.ServiceData
import okhttp3.Call
import timber.log.Timber

/**
 * The teacher card (content_list id 37): its first entry becomes myDataInfo and fills the image
 * wall, counters and texts.
 */
class ClassDataListCallback(private val fragment: AiQaFragment) :
    HttpCallback<HttpData<ServiceData>>(fragment) {
    override fun onStart(call: Call?) {
        Timber.i("getClassDataListData onStart")
    }

    override fun onSucceed(data: HttpData<ServiceData>) {
        Timber.d("getClassDataListData  onSucceed" + data.data)
        // A null body or an empty list returns here, so the fragment keeps its previous myDataInfo
        // and card untouched.
        val first = data.data?.data?.firstOrNull() ?: return
        // The field is assigned before the card refresh.
        fragment.myDataInfo = first
        fragment.getUpdateBookByNoEvent(first)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
