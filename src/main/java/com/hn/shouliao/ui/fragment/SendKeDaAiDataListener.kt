/*
 * Receives a streamed AI reply over HTTP. When the result and its choices are non-empty, it copies
 * the first choice's delta content into a MyDataInfo and measures the time elapsed since the
 * shared start time.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.OnHttpListener
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.KeDaAiStreamData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import java.util.Date
import kotlin.jvm.internal.Ref
import okhttp3.Call

internal class SendKeDaAiDataListener(startTime: Ref.LongRef) : OnHttpListener<KeDaAiStreamData> {
    /**
     * Because startTime is a Ref.LongRef, reading element always gives the caller's latest value,
     * not a copy taken at construction.
     */
    val startTime = startTime
    override fun onStart(call: Call?) {
    }

    override fun onSucceed(result: KeDaAiStreamData?) {
        if (ValueUtils.isNotEmpty(result)) {
            if (ValueUtils.isNotEmpty(result?.choices)) {
                val myDataInfo = MyDataInfo().apply {
                    content = result?.choices?.get(0)?.delta?.content
                }
                val diff = Date().time - startTime.element
                // Integer division truncates, so a diff of 2500 ms gives 2 seconds.
                val seconds = diff / 1000
            }
        }
    }

    override fun onFail(e: Exception?) {
    }

    override fun onEnd(call: Call?) {
    }
}
