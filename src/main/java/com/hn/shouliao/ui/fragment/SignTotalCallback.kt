/*
 * Reads the total sign-in day count into IndexFragment.signDays. When a use-app purpose is stored
 * and fewer than 7 days are counted, it asks the fragment whether today is already signed.
 * Failures are only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.api.SignTotalDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import okhttp3.Call
import timber.log.Timber

internal class SignTotalCallback(private  val fragment:IndexFragment) : HttpCallback<HttpData<SignTotalDataApi.Bean>>(fragment) {
    override fun onFail(e: Exception) {
        Timber.e("signTotalData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onStart(call: Call) {
        Timber.i("signTotalData onStart")
    }

    override fun onSucceed(data: HttpData<SignTotalDataApi.Bean>) {
        Timber.d("signTotalData  onSucceed" + data.data)
        if (ValueUtils.isNotEmpty(data.data)) {
            // Both the bean and its day value are asserted non-null, so a response with a null day
            // throws here.
            fragment.signDays = data.data!!.day!!
            // For example, 6 days with a stored purpose triggers the check, while 7 days skips it.
            if (!ValueUtils.isStrEmpty(KeyValueManager.getInstance().getUseAppPurpose())  && fragment.signDays < 7) {
                //今日减脂 是否签到
                fragment.signTodayExistsData()
            }
        }
    }

}
