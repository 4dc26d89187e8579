/*
 * Registers an account at user/register from phone, code and password, each set by a chainable
 * setter; its Bean declares no fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

class RegisterApi : IRequestApi {

    /**
     * All three fields start null, and any field whose setter is not called before sending stays
     * null.
     */
    private var phone: String? = null
    private var code: String? = null
    private var password: String? = null

    override fun getApi(): String {
        return "user/register"
    }

    fun setPhone(phone: String?): RegisterApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): RegisterApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): RegisterApi {
        this.password = password
        return this
    }

    class Bean {
    }
}
