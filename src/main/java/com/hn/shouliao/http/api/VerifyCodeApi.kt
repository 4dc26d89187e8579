/*
 * Checks a verification code at code/checkout for a phone; both values are set by chained setters
 * and start null.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

/**
 * 验证验证码
 */

class VerifyCodeApi : IRequestApi {

    private var phone: String? = null
    private var code: String? = null

    override fun getApi(): String {
        return "code/checkout"
    }

    fun setPhone(phone: String?): VerifyCodeApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): VerifyCodeApi {
        this.code = code
        return this
    }

}
