package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.api.ChatMessageRecordApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import java.util.Collections
import java.util.WeakHashMap
import okhttp3.Call
import timber.log.Timber

/**
 * History of the chat with the assigned agent (newest first from the server). It is added to the
 * chat once per fragment, oldest first; the request runs at every visit of the tab.
 */
class ChatMessageRecordCallback(private val fragment: AiQaFragment) :
    HttpCallback<HttpData<ChatMessageRecordCallback.Page>>(fragment) {

    /** The page the record endpoint returns; only its rows are read. */
    class Page {
        var data: List<ChatMessageRecordApi.Bean>? = null
    }

    override fun onStart(call: Call?) {
        Timber.i("chatMessageRecord onStart")
    }

    override fun onSucceed(data: HttpData<Page>) {
        Timber.d("chatMessageRecord  onSucceed" + data.data?.data?.size)
        val records = data.data?.data ?: return
        if (!shown.add(fragment)) {
            return
        }
        val uid = AppApplication.getUid()
        // Text rows only (message_type 1): the user's own on the right, the agent's on the left.
        // An image row holds only its CDN address, which the local-file bubble can't show.
        records.asReversed().filter { it.message_type == 1 }.forEach {
            fragment.sendMsg(it.message_content, null, if (it.from_uid == uid) 0 else 1, 0)
        }
    }

    override fun onFail(e: Exception?) {
        Timber.e("chatMessageRecord %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    companion object {
        private val shown: MutableSet<AiQaFragment> =
            Collections.newSetFromMap(WeakHashMap<AiQaFragment, Boolean>())
    }
}
