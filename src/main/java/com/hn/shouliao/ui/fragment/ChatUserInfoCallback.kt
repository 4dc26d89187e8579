/*
 * Processes the chat user info response for IndexFragment. When data is present, it writes the
 * easemob username into the cached user info and sets ImConfig's account and password. It then
 * posts an empty string on the login event. A failure only records an analytics event against the
 * fragment's activity.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.ChatUserInfoApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ValueUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shouliao.hx.im.ImConfig
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import timber.log.Timber

internal class ChatUserInfoCallback(private  val fragment:IndexFragment) : HttpCallback<HttpData<ChatUserInfoApi.Bean>>(fragment) {
    override fun onFail(e: Exception) {
        MobclickAgent.onEvent(fragment.attachActivity, Constants.SP_GET_CHAT_USER_INFO)
    }

    override fun onSucceed(data: HttpData<ChatUserInfoApi.Bean>) {
        Timber.d("chatUserInfo" + "  onSucceed" + data.data)
        if (ValueUtils.isNotEmpty(data.data)) {
            data.data?.easemob_username.also{
                // This is skipped when no user info is cached yet, but the ImConfig credentials
                // below are still set.
                if (AppApplication.userInfo != null) AppApplication.userInfo!!.easemob_username =
                    it
            }
            ImConfig.IMAccount = data.data?.easemob_username
            ImConfig.IMPassword = data.data?.easemob_user_token
            // This is posted only after both credentials are assigned, so observers of the login
            // event read the new values.
            LiveEventBus.get<String>(ImConfig.SP_HX_IM_LOGIN_EVENT).post("")
        }
    }

    override fun onStart(call: Call) {
        Timber.i("chatUserInfo onStart")
    }

}
