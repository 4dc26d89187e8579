/*
 * Logout request to user/logout with no parameters and no Bean.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

class LogoutApi : IRequestApi {

    override fun getApi(): String {
        return "user/logout"
    }
}
