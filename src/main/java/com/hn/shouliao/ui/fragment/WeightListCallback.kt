/*
 * Handles the weight trend list response by posting a UI update onto the fragment's view, so
 * nothing runs while the view is null. An empty response or empty list makes the fragment update
 * its weight chart and stop there. Otherwise it sets the header text, hides the no-data view and
 * shows the chart and change row. Finally, it passes the list to updateData with the page size
 * given at construction.
 */
package com.hn.shouliao.ui.fragment

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.WeightFatTrendData
import okhttp3.Call
import timber.log.Timber

internal class WeightListCallback(private val fragment:IndexFragment, private val pageSize: Int) : HttpCallback<HttpData<WeightFatTrendData>>(fragment) {
    override fun onFail(e: Exception) {
        Timber.e("getShowWeightDataList %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onSucceed(data: HttpData<WeightFatTrendData>) {
        Timber.d("getShowWeightDataList" + "  onSucceed" + data.data)
        fragment.view?.post {
            // Any error while updating the views is logged, and the screen keeps
            // its previous state.
            try {
                //设置图标，list = 0时
                if (!ValueUtils.isNotEmpty(data.data) || !ValueUtils.isListNotEmpty(
                        data.data?.data
                    )
                ) {
                    fragment.updateWeightChart()
                    // Returning from the post lambda leaves the header text and visibility
                    // settings below untouched.
                    return@post
                }
                fragment.atv_index_weight_not_time?.text = "近7天变化"
                fragment.atv_index_weight_not?.visibility = View.GONE
                fragment.chart1_weight?.visibility = View.VISIBLE
                fragment.ll_index_weight_change?.visibility = View.VISIBLE
                fragment.updateData(data.data?.data, pageSize)
            }catch (e:Throwable){
                Timber.e(e, "getShowWeightDataList - update views failed")

            }

        }
    }

    override fun onStart(call: Call) {
        Timber.i("getShowWeightDataList onStart")
    }

}
