/*
 * Password login against user/login; setPhone and setPassword fill the two parameters, and Bean
 * holds a nullable token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

class LoginApi : IRequestApi {

    private var phone: String? = null
    private var password: String? = null

    override fun getApi(): String {
        return "user/login"
    }

    fun setPhone(phone: String?): LoginApi {
        this.phone = phone
        return this
    }

    /**
     * Each call overwrites the previous password on this instance.
     */
    fun setPassword(password: String?): LoginApi {
        this.password = password
        return this
    }

    class Bean {
        val token: String? = null
    }
}
