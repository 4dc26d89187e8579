/*
 * Changes the password at user/password: the phone, the verification code and the new password are
 * set through chained setters, each of which returns this.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

/**
 * 修改密码
 */

class PasswordApi : IRequestApi {

    /**
     * 手机号
     */
    private var phone: String? = null

    /**
     * 验证码
     */
    private var code: String? = null

    /**
     * 新密码
     */
    private var password: String? = null

    override fun getApi(): String {
        return "user/password"
    }

    fun setPhone(phone: String?): PasswordApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): PasswordApi {
        this.code = code
        return this
    }

    /**
     * Each setter overwrites its field, so calling it again replaces the earlier value.
     */
    fun setPassword(password: String?): PasswordApi {
        this.password = password
        return this
    }
}
