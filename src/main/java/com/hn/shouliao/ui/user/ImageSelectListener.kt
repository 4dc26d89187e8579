/*
 * Turns each picked path into three independent steps: a local image bubble on the user's side, an
 * IM image message to the assigned agent, and an upload. The upload first requests temporary
 * storage credentials, bucket, region and key from the server. It then puts the file there and, on
 * success, saves a chat record pointing at the CDN copy. A failure in one step does not undo the
 * others.
 */
package com.hn.shouliao.ui.user

import android.net.Uri
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.UpdateImagesApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hn.shouliao.ui.device.devicelist.TengXunCosInfo
import com.hn.shouliao.ui.fragment.SendImMsgSaveCallback
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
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
import timber.log.Timber

/**
 * Picked photos go into the chat: each shows on the user's side at once, goes to the assigned
 * agent as an IM image, and is uploaded (get_cos_token, then the bucket it names) so the saved
 * copy of the chat carries its address.
 */
class ImageSelectListener(private val activity: ChatActivity) :
    ImageSelectActivity.OnPhotoSelectListener {
    override fun onSelected(data: List<String>) {
        // Paths are handled one by one in list order, and an empty list does nothing.
        data.forEach { path ->
            val healthInfo = HealthInfo().apply {
                type = HealthInfo.Type.IMAGE
                // Parsed from the bare path, so the bubble's File(uriPath.toString()) is the file.
                uriPath = Uri.parse(path)
            }
            // The bubble appears before any network work, so it stays visible even if the IM send
            // or the upload fails.
            activity.sendMsg("", healthInfo, 0, 0)
            // The recipient is the distributed agent's IM username, which is null when no agent
            // has been assigned.
            val message = EMMessage.createImageSendMessage(
                path, AppApplication.getChatDistribute()?.easemob_username
            )
            message.chatType = EMMessage.ChatType.Chat
            // No status callback is attached to this message, so the outcome of the IM send is not
            // observed here.
            EMClient.getInstance().chatManager().sendMessage(message)
            upload(File(path))
        }
    }

    override fun onCancel() {
        // Nothing was picked: the chat stays as it is.
    }

    /**
     * The upload is a two-stage chain. The server answer supplies the region, bucket, key and
     * session credentials; PutObjectRequest writes the file to that bucket and key; only a
     * successful put leads to the record save.
     */
    private fun upload(file: File) {
        EasyHttp.post(activity).api(UpdateImagesApi().setImage(file).setSuffix(file.name))
            .request(object : HttpCallback<HttpData<TengXunCosInfo>>(activity) {
                override fun onSucceed(data: HttpData<TengXunCosInfo>) {
                    // Without a credentials body the chain stops, and the image remains only in
                    // the bubble and the IM message.
                    val info = data.data ?: return
                    val config = CosXmlServiceConfig.Builder().setRegion(info.region).isHttps(true).builder()
                    val request = PutObjectRequest(info.bucket, info.key, Uri.fromFile(file))
                    // startTime and expiredTime are force-unwrapped, so the answer must carry
                    // both.
                    request.setCredential(SessionQCloudCredentials(info.credentials?.tmpSecretId,
                        info.credentials?.tmpSecretKey, info.credentials?.sessionToken, info.startTime!!, info.expiredTime!!))
                    // A fresh storage service and transfer manager are built for each file, and no
                    // progress listener is set.
                    TransferManager(CosXmlService(activity, config), TransferConfig.Builder().build())
                        .upload(request, null).setCosXmlResultListener(object : CosXmlResultListener {
                            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                                val uid = AppApplication.getUid()
                                val agent = AppApplication.getChatDistribute()?.uid
                                // The saved record's address is Constants.SP_CDN followed by the
                                // same key the file was put under. Its size is the local file's
                                // byte length.
                                EasyHttpApiManager.getInstance().sendImMsgListSave(activity, SendImMsgSaveCallback(activity),
                                    agent, uid, 1, 2, uid, agent, "", "", Constants.SP_CDN + info.key, file.length())
                            }

                            override fun onFail(request: CosXmlRequest?, client: CosXmlClientException?,
                                                service: CosXmlServiceException?) {
                                // The client-side exception's message is preferred over the
                                // service one. Nothing is saved, so the stored chat lacks this
                                // image.
                                Timber.e("chat image upload %s - onFail", (client ?: service)?.message)
                            }
                        })
                }

                // A failed credentials request is only logged, so the bubble and the IM image
                // remain while no record is saved.
                override fun onFail(e: Exception?) {
                    Timber.e("UpdateImagesApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                }
            })
    }
}
