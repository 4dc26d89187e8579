/*
 * Logs in by phone number and SMS code; area_code is preset to +86, and no setter changes it.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class UserLoginByCodedApi : IRequestApi {
    private var area_code: String? = "+86"
    private var telephone: String? = null
    private var code: String? = null

    override fun getApi(): String {
        return Configs.API_PHONE_LOGIN
    }

    class Bean {
        val token: String? = null
    }

    fun setPhone(phone: String?): UserLoginByCodedApi {
        telephone = phone
        return this
    }

    /**
     * The parameter is named password, but it fills code, the verification code field.
     */
    fun setCode(password: String?): UserLoginByCodedApi {
        code = password
        return this
    }
}
