/*
 * Account login by phone number and password; area_code stays at +86 because no setter touches it,
 * and Bean holds a nullable token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class UserLoginByPwdApi : IRequestApi {
    private var area_code: String? = "+86"
    private var telephone: String? = null
    private var password: String? = null

    override fun getApi(): String {
        return Configs.API_ACCOUNT_LOGIN
    }

    class Bean {
        val token: String? = null
    }

    /**
     * Stores the value into telephone, the field that holds the phone number.
     */
    fun setPhone(phone: String?): UserLoginByPwdApi {
        telephone = phone
        return this
    }

    fun setPassword(password: String?): UserLoginByPwdApi {
        this.password = password
        return this
    }
}
