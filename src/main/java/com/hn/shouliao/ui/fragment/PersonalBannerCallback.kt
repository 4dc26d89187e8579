/*
 * Stores the personal banner response on IndexFragment. When the response's list is non-empty, it
 * clears the fragment's existing banner list and then asks the fragment to refresh its views.
 * Failures are only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import okhttp3.Call
import timber.log.Timber

class PersonalBannerCallback(private  val fragment:IndexFragment) : HttpCallback<HttpData<PersonalBannerData?>>(fragment){
    override fun onFail(e: Exception) {
        Timber.e("getPersonalBanner %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call) {
        Timber.i("getPersonalBanner onStart")
    }

    override fun onSucceed(data: HttpData<PersonalBannerData?>) {
        Timber.d("getPersonalBanner  onSucceed" + data.data)
        // This is assigned even when the response is null or its list is empty, and it replaces
        // any earlier banner data.
        fragment.personalBannerData = data.data
        if (ValueUtils.isListNotEmpty(fragment.personalBannerData?.data)) {
            // 轮播图
            if (ValueUtils.isListNotEmpty(fragment.mBannerData)) {
                fragment.mBannerData.clear()
            }
            fragment.updateViewData()
        }
    }
}
