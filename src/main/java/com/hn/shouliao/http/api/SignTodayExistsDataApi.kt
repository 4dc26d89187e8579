/*
 * Asks whether today's sign-in exists; Bean.sign starts as false.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class SignTodayExistsDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_SIGN_TODAY_EXISTS
    }

    class Bean {
        val sign: Boolean? = false
    }
}
