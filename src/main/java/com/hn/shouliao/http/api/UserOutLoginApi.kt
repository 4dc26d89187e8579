/*
 * Parameterless request to API_LOGIN_OUT; Bean holds only a nullable token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class UserOutLoginApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_LOGIN_OUT
    }

    class Bean {
        val token: String? = null
    }
}
