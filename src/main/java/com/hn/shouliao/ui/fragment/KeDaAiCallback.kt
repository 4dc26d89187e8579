package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.OnHttpListener
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.device.devicelist.ChatMessage2
import com.hn.shouliao.ui.device.devicelist.KeDaAiStreamData
import okhttp3.Call
import timber.log.Timber

/**
 * The KeDa AI answer to one question, streamed: one reply bubble, queued with the user's own
 * bubble's delay so it lands below the question, whose text grows by each piece as it arrives.
 * The pieces come on the stream's thread and are joined on the main thread, in arrival order.
 */
class KeDaAiCallback(private val fragment: AiQaFragment, private val requestId: Long) :
    OnHttpListener<KeDaAiStreamData> {
    private val answer = StringBuilder()
    private val bubble = ChatMessage2("", null, 1, 0)

    override fun onStart(call: Call?) {
        fragment.postDelayed({
            fragment.messages.add(bubble)
            fragment.adapter?.notifyDataSetChanged()
        }, 200)
    }

    override fun onSucceed(result: KeDaAiStreamData?) {
        val piece = result?.choices?.firstOrNull()?.delta?.content ?: return
        fragment.post {
            answer.append(piece)
            bubble.message = answer.toString()
            fragment.adapter?.notifyDataSetChanged()
            fragment.scrollToBottom()
        }
    }

    override fun onEnd(call: Call?) {
        Timber.d("KeDa AI answer %d in %d ms", answer.length, System.currentTimeMillis() - requestId)
    }

    override fun onFail(e: Exception?) {
        Timber.e("KeDa AI %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
