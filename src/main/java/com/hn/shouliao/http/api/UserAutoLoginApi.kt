/*
 * One-click login: the caller passes a login_token through setLoginToken, the request goes to
 * API_ONE_CLICK_LOGIN, and Bean holds a nullable token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class UserAutoLoginApi : IRequestApi {
    private var login_token: String? = null

    override fun getApi(): String {
        return Configs.API_ONE_CLICK_LOGIN
    }

    class Bean {
        val token: String? = null
    }

    fun setLoginToken(login_token: String?): UserAutoLoginApi {
        this.login_token = login_token
        return this
    }
}
