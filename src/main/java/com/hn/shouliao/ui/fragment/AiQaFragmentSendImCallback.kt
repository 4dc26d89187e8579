/*
 * Handles the result of sending an IM message: success and progress are ignored, while an error
 * shows a toast, records an analytics event and posts an empty string on the login event channel.
 */
package com.hn.shouliao.ui.fragment

import com.hn.shouliao.constant.Constants
import com.hyphenate.EMCallBack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shouliao.hx.im.ImConfig
import com.umeng.analytics.MobclickAgent

/**
 *    desc   : 环信消息发送回调
 */
internal class AiQaFragmentSendImCallback(val fragment: AiQaFragment) :
    EMCallBack {
    override fun onSuccess() {
    }

    override fun onError(code: Int, error: String) {
        fragment.toast("发送消息失败")
        MobclickAgent.onEvent(fragment.attachActivity, Constants.SP_SEND_IM_MSG_ERROR)
        LiveEventBus.get<String>(ImConfig.SP_HX_IM_LOGIN_EVENT).post("")
    }

    override fun onProgress(progress: Int, status: String) {
    }

}
