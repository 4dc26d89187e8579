/*
 * Stores the returned course on the screen as myDataInfo and then refreshes the teacher card from
 * it. CourseDetailByIdCallback reuses this class unchanged. Failures are only logged.
 */
package com.hn.shouliao.ui.user

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import okhttp3.Call
import timber.log.Timber

/**
 * A course (by dietitian) becomes the screen's myDataInfo and fills the teacher card.
 */
open class CourseDetailCallback(private val activity: ChatActivity) :
    HttpCallback<HttpData<MyDataInfo>>(activity) {
    override fun onStart(call: Call?) {
        Timber.i("getCourseDetail onStart")
    }

    override fun onSucceed(data: HttpData<MyDataInfo>) {
        Timber.d("getCourseDetail  onSucceed" + data.data)
        // A null body returns early, so the previous myDataInfo and card remain as they were.
        val info = data.data ?: return
        activity.myDataInfo = info
        activity.getUpdateBookByNoEvent(info)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getCourseDetail %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
