/*
 * Runs after an image message finishes uploading through the IM SDK. It reads the uploaded body's
 * remote and thumbnail addresses and wraps them in an image-type HealthInfo. It then passes that
 * HealthInfo to the fragment's sendMsg, while errors and progress are ignored.
 */
package com.hn.shouliao.ui.fragment

import com.hn.shouliao.constant.Constants
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage

/**
 *    desc   : 导入图片到消息回调
 */
class ToMyEMMessageEventCallback(
    val message: EMMessage,
    val fragment: AiQaFragment
) : EMCallBack {

    override fun onSuccess() {
        // The cast requires the message to carry an image body; any other body type throws
        // ClassCastException.
        val eMImageMessageBody = message.body as EMImageMessageBody
        val remoteUrl: String = eMImageMessageBody.remoteUrl
        val thumbnailUrl: String = eMImageMessageBody.thumbnailUrl
        val localUri: String = eMImageMessageBody.localUri
        val thumbnailLocalUri: String = eMImageMessageBody.thumbnailLocalUri()
        val healthInfo = HealthInfo().apply {
            cover = remoteUrl
            imgUrl = thumbnailUrl
            type = HealthInfo.Type.IMAGE
            key = Constants.SP_IM_SERVICE
        }
        fragment.sendMsg("", healthInfo, 1, 0)
    }

    override fun onError(code: Int, error: String?) {
    }

    override fun onProgress(progress: Int, status: String?) {
    }

}
