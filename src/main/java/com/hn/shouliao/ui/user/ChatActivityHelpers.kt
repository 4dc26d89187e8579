package com.hn.shouliao.ui.user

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
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.Option
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hjq.http.EasyHttp
import com.hn.shouliao.http.api.UpdateImagesApi
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.ui.device.devicelist.TengXunCosInfo
import com.hn.shouliao.ui.fragment.SendImMsgSaveCallback
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File
import okhttp3.Call
import timber.log.Timber

/**
 *    desc   : ChatActivity 聊天页用到的回调与监听（与 AiQaFragment 是同一个聊天的两屏）
 */

/**
 * An agent's image message whose attachment has downloaded: it is shown as an image bubble on the
 * agent's side.
 */
class MessageStatusCallback(
    private val message: EMMessage,
    private val activity: ChatActivity
) : EMCallBack {
    override fun onSuccess() {
        // Only image messages get this callback (ChatActivity sets it before downloadAttachment).
        val body = message.body as EMImageMessageBody
        val healthInfo = HealthInfo().apply {
            cover = body.remoteUrl
            imgUrl = body.thumbnailUrl
            type = HealthInfo.Type.IMAGE
            key = Constants.SP_IM_SERVICE
        }
        activity.sendMsg("", healthInfo, 1, 0)
    }

    /**
     * A failed download is dropped without notice.
     */
    override fun onError(code: Int, error: String?) {
        Timber.e("downloadAttachment %d %s - onFail", code, error)
    }

    override fun onProgress(progress: Int, status: String?) {
    }
}

/** The same watcher as the AI page's. */
typealias ChatTextWatcher = com.hn.shouliao.ui.fragment.EtMessageTextWatcher

/**
 * Picked photos go into the chat: each shows on the user's side at once, goes to the assigned
 * agent as an IM image, and is uploaded (get_cos_token, then the bucket it names) so the saved
 * copy of the chat carries its address.
 */
class ImageSelectListener(private val activity: ChatActivity) :
    ImageSelectActivity.OnPhotoSelectListener {
    override fun onSelected(data: List<String>) {
        data.forEach { path ->
            val healthInfo = HealthInfo().apply {
                type = HealthInfo.Type.IMAGE
                // Parsed from the bare path, so the bubble's File(uriPath.toString()) is the file.
                uriPath = Uri.parse(path)
            }
            activity.sendMsg("", healthInfo, 0, 0)
            val message = EMMessage.createImageSendMessage(
                path, AppApplication.getChatDistribute()?.easemob_username
            )
            message.chatType = EMMessage.ChatType.Chat
            EMClient.getInstance().chatManager().sendMessage(message)
            upload(File(path))
        }
    }

    override fun onCancel() {
        // Nothing was picked: the chat stays as it is.
    }

    private fun upload(file: File) {
        EasyHttp.post(activity).api(UpdateImagesApi().setImage(file).setSuffix(file.name))
            .request(object : HttpCallback<HttpData<TengXunCosInfo>>(activity) {
                override fun onSucceed(data: HttpData<TengXunCosInfo>) {
                    val info = data.data ?: return
                    val config = CosXmlServiceConfig.Builder().setRegion(info.region).isHttps(true).builder()
                    val request = PutObjectRequest(info.bucket, info.key, Uri.fromFile(file))
                    request.setCredential(SessionQCloudCredentials(info.credentials?.tmpSecretId,
                        info.credentials?.tmpSecretKey, info.credentials?.sessionToken, info.startTime!!, info.expiredTime!!))
                    TransferManager(CosXmlService(activity, config), TransferConfig.Builder().build())
                        .upload(request, null).setCosXmlResultListener(object : CosXmlResultListener {
                            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                                val uid = AppApplication.getUid()
                                val agent = AppApplication.getChatDistribute()?.uid
                                EasyHttpApiManager.getInstance().sendImMsgListSave(activity, SendImMsgSaveCallback(activity),
                                    agent, uid, 1, 2, uid, agent, "", "", Constants.SP_CDN + info.key, file.length())
                            }

                            override fun onFail(request: CosXmlRequest?, client: CosXmlClientException?,
                                                service: CosXmlServiceException?) {
                                Timber.e("chat image upload %s - onFail", (client ?: service)?.message)
                            }
                        })
                }

                override fun onFail(e: Exception?) {
                    Timber.e("UpdateImagesApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                }
            })
    }
}

/**
 * Chat images. sendMsg skips the scroll for messages with an image, so once a picture is ready
 * the list scrolls to the bottom (while isScrollToBottom is set). Returning false lets Glide show
 * the picture or its error drawable as usual.
 */
class ChatAdapterListener(private val activity: ChatActivity) : RequestListener<Drawable> {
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
        if (activity.isScrollToBottom) {
            activity.scrollToBottom()
        }
        return false
    }
}

/**
 * The picture on a customer_service / artificial_service card acts for the card: its action (or,
 * without one, its first option row) goes to the same handler as a tap on an option row.
 */
class HealthClickListener(
    private val adapter: ChatActivity.ChatAdapter,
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
 * A tap on an option row of a card hands the option and the card's key to the screen's handler.
 */
class HealthItemClickListener(
    private val adapter: ChatActivity.ChatAdapter,
    private val entity: HealthInfo?,
    private val key: String
) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The option adapter is filled from entity.optionList in order, so position indexes it.
        val option = entity?.optionList?.getOrNull(position) ?: return
        adapter.onHealthListener?.setOnHealthListener(option, key)
    }
}

/** The same voice player as the AI page's. */
typealias VoiceClickListener = com.hn.shouliao.ui.fragment.VoiceClickListener

/**
 * A course (by dietitian) becomes the screen's myDataInfo and fills the teacher card.
 */
open class CourseDetailCallback(private val activity: ChatActivity) :
    HttpCallback<HttpData<MyDataInfo>>(activity) {
    override fun onStart(call: Call?) {
        Timber.i("getCourseDetail onStart")
    }

    override fun onSucceed(data: HttpData<MyDataInfo>) {
        Timber.d("getCourseDetail  onSucceed" + data.data)
        val info = data.data ?: return
        activity.myDataInfo = info
        activity.getUpdateBookByNoEvent(info)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getCourseDetail %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}

/** The same course answer, asked for by the course's own id. */
class CourseDetailByIdCallback(activity: ChatActivity) : CourseDetailCallback(activity)

/** The same profile push answer as the AI page's. */
typealias SendUserInfoDataCallback = com.hn.shouliao.ui.fragment.SendUserInfoDataCallback

/**
 * The teacher card (content_list id 37) when the screen was opened without one: the first entry
 * becomes myDataInfo and fills the image wall, counters, texts and title.
 */
class ClassDataListCallback(private val activity: ChatActivity) :
    HttpCallback<HttpData<ServiceData>>(activity) {
    override fun onStart(call: Call?) {
        Timber.i("getClassDataListData onStart")
    }

    override fun onSucceed(data: HttpData<ServiceData>) {
        Timber.d("getClassDataListData  onSucceed" + data.data)
        val first = data.data?.data?.firstOrNull() ?: return
        activity.myDataInfo = first
        activity.getUpdateBookByNoEvent(first)
    }

    override fun onFail(e: Exception?) {
        Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }
}
