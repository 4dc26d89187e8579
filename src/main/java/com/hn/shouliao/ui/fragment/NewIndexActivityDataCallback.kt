/*
 * Handles the activity-info reply for IndexFragment and, when the activity should be shown, starts
 * the sign-in-days query. Three checks (show, index, then the time window) must all pass before
 * that call. If any check fails, nothing changes.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.ActivityInfoData

import okhttp3.Call

import timber.log.Timber

/**
 * 获取活动
 */
class NewIndexActivityDataCallback(private val fragment: IndexFragment) :
    HttpCallback<HttpData<ActivityInfoData>>(
        fragment
    ) {
    override fun onSucceed(data: HttpData<ActivityInfoData>) {
        Timber.d("newIndexActivityData  onSucceed${data.data}")
        if (ValueUtils.isNotEmpty(data.data)) {
            val activity = data.data
            val show = activity?.show
            val index = activity?.index
            val startTime = activity?.start_time
            val endTime = activity?.end_time

            // Both show and index must equal 1, so show 1 with index 0 does nothing.
            if (show == 1) {
                if (index == 1) {
                    //确定显示活动时间是否满足条件
                    if (fragment.isRunningActivity(startTime!!, endTime!!)) {
                        //获取活动id，查询签到天数
                        fragment.aid = activity?.id!!
                        fragment.getSignUpDays()
                    }
                }
            }
        }
    }

    override fun onFail(e: Exception) {
        Timber.e("newIndexActivityData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call?) {
        Timber.i("newIndexActivityData onStart")
    }
}
