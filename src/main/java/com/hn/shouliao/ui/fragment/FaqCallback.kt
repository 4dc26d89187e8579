package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.device.devicelist.AiFAQData
import okhttp3.Call
import timber.log.Timber

/**
 * One FAQ page: its rows replace the list and its total sets the page count for "换一换".
 */
class FaqCallback(private val fragment: AiQaFragment) : HttpCallback<HttpData<AiFAQData>>(fragment) {
    override fun onStart(call: Call?) {
        Timber.i("getAiFAQ onStart")
    }

    override fun onSucceed(data: HttpData<AiFAQData>) {
        Timber.d("getAiFAQ  onSucceed" + data.data)
        val faq = data.data ?: return
        fragment.faqData = faq
        fragment.updateData(faq.data)
        fragment.updatePage(faq)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getAiFAQ %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
