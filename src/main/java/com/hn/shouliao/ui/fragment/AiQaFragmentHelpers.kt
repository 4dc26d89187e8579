package com.hn.shouliao.ui.fragment

import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.api.ChatMessageRecordApi
import com.hn.shouliao.http.api.SendUserInfoDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.activity.ImagePreviewActivity
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.device.devicelist.AiFAQData
import com.hn.shouliao.ui.device.devicelist.ChatMessage2
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hn.shouliao.ui.device.devicelist.KeDaAiStreamData
import com.hn.shouliao.ui.device.devicelist.Option
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import java.io.File
import java.util.Collections
import java.util.WeakHashMap
import okhttp3.Call
import timber.log.Timber

/**
 *    desc   : AiQaFragment 聊天页用到的回调与监听（ChatActivity 里是同一个聊天的另一屏）
 */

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

/**
 * The teacher card (content_list id 37): its first entry becomes myDataInfo and fills the image
 * wall, counters and texts.
 */
class ClassDataListCallback(private val fragment: AiQaFragment) :
    HttpCallback<HttpData<ServiceData>>(fragment) {
    override fun onStart(call: Call?) {
        Timber.i("getClassDataListData onStart")
    }

    override fun onSucceed(data: HttpData<ServiceData>) {
        Timber.d("getClassDataListData  onSucceed" + data.data)
        val first = data.data?.data?.firstOrNull() ?: return
        fragment.myDataInfo = first
        fragment.getUpdateBookByNoEvent(first)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}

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

/**
 * The push of the user's profile to the agent's work account. The answer carries nothing to show,
 * so it is only logged.
 */
class SendUserInfoDataCallback(screen: OnHttpListener<*>) :
    HttpCallback<HttpData<SendUserInfoDataApi.Bean>>(screen) {
    override fun onStart(call: Call?) {
        Timber.i("getSendUserInfoDataApi onStart")
    }

    override fun onSucceed(data: HttpData<SendUserInfoDataApi.Bean>) {
        Timber.d("getSendUserInfoDataApi  onSucceed " + data.getMessage())
    }

    override fun onFail(e: Exception?) {
        Timber.e("getSendUserInfoDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}

/**
 * Typing in et_message. The watcher holds nothing of the screen, so it only logs the length; the
 * send button reads the field itself.
 */
class EtMessageTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        Timber.d("etMessage length %d", s?.length ?: 0)
    }
}

/**
 * Picked photos go into the chat: each shows on the user's side at once, goes to the assigned
 * agent as an IM image, and is uploaded so the saved copy of the chat carries its address.
 */
class PhotoSelectListener(private val fragment: AiQaFragment) :
    ImageSelectActivity.OnPhotoSelectListener {
    override fun onSelected(data: List<String>) {
        data.forEach { path ->
            val healthInfo = HealthInfo().apply {
                type = HealthInfo.Type.IMAGE
                // Parsed from the bare path, so the bubble's File(uriPath.toString()) is the file.
                uriPath = Uri.parse(path)
            }
            fragment.sendMsg("", healthInfo, 0, 0)
            val message = EMMessage.createImageSendMessage(
                path, AppApplication.getChatDistribute()?.easemob_username
            )
            message.chatType = EMMessage.ChatType.Chat
            message.setMessageStatusCallback(AiQaFragmentSendImCallback(fragment))
            EMClient.getInstance().chatManager().sendMessage(message)
            fragment.updateCropImage(File(path), false)
        }
    }

    override fun onCancel() {
        // Nothing was picked: the chat stays as it is.
    }
}

/**
 * Opens the bubble's image(s) in the preview. position is the message's row in the chat, and each
 * row hands in only its own images, so the index is kept inside that list.
 */
class ImageClickListener(
    private val fragment: AiQaFragment,
    private val urls: ArrayList<String>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (urls.isEmpty()) {
            return
        }
        val activity = fragment.attachActivity ?: return
        ImagePreviewActivity.start(activity, ArrayList<String?>(urls), position.coerceIn(0, urls.size - 1))
    }
}

/**
 * The picture on a customer_service / artificial_service card acts for the card: its action (or,
 * without one, its first option row) goes to the same handler as a tap on an option row.
 */
class HealthClickListener(
    private val adapter: AiQaFragment.ChatAdapter,
    private val entity: HealthInfo?,
    private val key: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val option = if (!entity?.action.isNullOrEmpty()) {
            Option(entity?.name, "", "", entity?.action)
        } else {
            entity?.optionList?.firstOrNull()
        } ?: return
        adapter.onHealthListener?.setOnHealthListener(option, key)
    }
}

/**
 * A tap on an option row of a card hands the option and the card's key to the fragment's handler.
 */
class HealthItemClickListener(
    private val entity: HealthInfo?,
    private val adapter: AiQaFragment.ChatAdapter,
    private val key: String
) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The option adapter is filled from entity.optionList in order, so position indexes it.
        val option = entity?.optionList?.getOrNull(position) ?: return
        adapter.onHealthListener?.setOnHealthListener(option, key)
    }
}

/**
 * Plays a voice message from its local file. The player releases itself when done or on failure.
 */
class VoiceClickListener(private val voice: Uri?) : View.OnClickListener {
    override fun onClick(v: View) {
        val uri = voice ?: return
        val player = MediaPlayer()
        try {
            player.setDataSource(v.context, uri)
            player.setOnCompletionListener { it.release() }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
            Timber.e("voice play %s - onFail", ExceptionTool.getExceptionDetail(e))
        }
    }
}

/**
 * Chat images. sendMsg skips the scroll for messages with an image, so once a picture is ready
 * the list scrolls to the bottom (while isScrollToBottom is set). Returning false lets Glide show
 * the picture or its error drawable as usual.
 */
class GlideListener(private val fragment: AiQaFragment) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        Timber.e("chat image %s - onFail", e?.message)
        return false
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any?, target: Target<Drawable>?,
        dataSource: DataSource?, isFirstResource: Boolean
    ): Boolean {
        if (fragment.isScrollToBottom) {
            fragment.scrollToBottom()
        }
        return false
    }
}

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
