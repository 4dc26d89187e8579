package com.hn.shouliao.ui.user

import com.hn.shouliao.constant.Constants
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import timber.log.Timber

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
