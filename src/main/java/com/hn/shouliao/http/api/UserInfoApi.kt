/*
 * Fetches user info from user/info with no parameters.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

/**
 * 用户信息获取
 */

class UserInfoApi : IRequestApi {

    override fun getApi(): String {
        return "user/info"
    }

    class Bean {
    }
}
