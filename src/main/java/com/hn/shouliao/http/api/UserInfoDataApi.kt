/*
 * Parameterless user info request to API_USER_INFO; Bean holds only a nullable token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class UserInfoDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_USER_INFO
    }

    class Bean {
        val token: String? = null
    }
}
