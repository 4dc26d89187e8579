/*
 * Handles the weight trend request for BodyFatTrendActivity2. On success it runs on the activity's
 * UI thread and calls updateData with the inner list and the page size as a float. It does this
 * only when both the response payload and that inner list are non-empty. Failure and start are
 * only logged.
 */
package com.hn.shouliao.ui.user

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.WeightFatTrendData
import okhttp3.Call
import timber.log.Timber

class GetShowWeightDataListCallback(private val activity: BodyFatTrendActivity2,
                                             private val pageSize: Int) :
    HttpCallback<HttpData<WeightFatTrendData>>(activity) {

    override fun onSucceed(data: HttpData<WeightFatTrendData>) {
        Timber.d("getShowWeightDataList  onSucceed" + data.data)
        activity.runOnUiThread{
            if (ValueUtils.isNotEmpty(data.data) && ValueUtils.isListNotEmpty(
                    data.data?.data
                )
            ){
                // An empty result skips updateData, so the activity keeps whatever data it already
                // shows.
                activity.updateData(data.data?.data,pageSize.toFloat())
            }
        }
    }

    override fun onFail(e: java.lang.Exception) {
        Timber.e(
            "getShowWeightDataList %s - onFail",
            ExceptionTool.getExceptionDetail(e)
        )
    }

    override fun onStart(call: Call?) {
        Timber.i("getShowWeightDataList onStart")
    }

}
