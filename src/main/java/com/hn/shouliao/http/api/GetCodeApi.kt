/*
 * Asks the code/get endpoint for a verification code for the phone set through setPhone.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

/**
 * 获取验证码
 */

class GetCodeApi : IRequestApi {

    private var phone: String? = null

    override fun getApi(): String {
        return "code/get"
    }

    fun setPhone(phone: String?): GetCodeApi {
        this.phone = phone
        return this
    }

}
