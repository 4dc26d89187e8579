package com.hn.shouliao.ui.fragment

import android.net.Uri
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import java.io.File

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
