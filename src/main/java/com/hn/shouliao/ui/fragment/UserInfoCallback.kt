/*
 * Caches the fetched user profile on AppApplication. It then posts a delayed block on the fragment
 * that refreshes the user view, updates the chat user time and requests chat user info with the
 * profile's uid. Chat distribution is requested right away. An empty response changes nothing, and
 * failures are only logged.
 */
package com.hn.shouliao.ui.fragment

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.UserInfo
import okhttp3.Call
import timber.log.Timber

class UserInfoCallback internal constructor(private  val fragment:IndexFragment) : HttpCallback<HttpData<UserInfo>>(fragment) {
    override fun onFail(e: Exception) {
        Timber.e("getUserInfoData %s - onFail", ExceptionTool.getExceptionDetail(e))
    }

    override fun onSucceed(data: HttpData<UserInfo>) {
        Timber.d("getUserInfoData  onSucceed" + data.data)
        if (ValueUtils.isNotEmpty(data.data)) {
            AppApplication.userInfo = data.data!!
            // Inside the delayed block, chatUserInfo runs after updateUser and updateChatUserTime,
            // and only exceptions from chatUserInfo are caught there.
            fragment.postDelayed({
                fragment.updateUser()
                //更新聊天用户时间
                fragment.updateChatUserTime(data.data!!.uid!!,1)
                try {
                    //聊天用户实体
                    fragment.chatUserInfo(data.data!!.uid!!,1)
                }catch (e:Throwable){

                }
            }, 5)
            //聊天分流实体
            try {
                // Errors here are logged and not rethrown, so the user info stays cached.
                fragment.chatDistribute()
            }catch (e:Throwable){
                Timber.e(e, "chatDistribute - onFail")
            }
        }
    }

    override fun onStart(call: Call) {
        Timber.i("getUserInfoData onStart")
    }
}
