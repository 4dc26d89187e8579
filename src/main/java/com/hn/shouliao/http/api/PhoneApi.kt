/*
 * Changes the bound phone number through user/phone, sending preCode together with the new phone
 * and its verification code.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

/**
 * 更换手机
 */

class PhoneApi : IRequestApi {

    /**
     * Unlike phone and code, this field has no doc comment; only setPreCode sets it.
     */
    private var preCode: String? = null

    /**
     * 新手机号
     */
    private var phone: String? = null

    /**
     * 验证码
     */
    private var code: String? = null

    override fun getApi(): String {
        return "user/phone"
    }

    fun setPreCode(preCode: String?): PhoneApi {
        this.preCode = preCode
        return this
    }

    fun setPhone(phone: String?): PhoneApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): PhoneApi {
        this.code = code
        return this
    }
}
