/*
 * Requests an SMS code for a phone number: area_code and operation carry preset values, telephone,
 * token and stamp are filled by the chained setters, and Bean reads back a token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class GetSmsCodeDataApi : IRequestApi {

    /**
     * Preset to +86; no setter here changes it.
     */
    private var area_code: String? = "+86"
    private var telephone: String? = null
    /**
     * Fixed label for the phone SMS login operation; no setter changes it.
     */
    private var operation: String? = "手机号短信登录"
    private var token: String? = null
    private var stamp: Long? = null

    override fun getApi(): String {
        return Configs.API_GET_SMS_CODE
    }

    fun setPhone(phone: String?): GetSmsCodeDataApi {
        this.telephone = phone
        return this
    }


    /**
     * The caller supplies the timestamp; nothing in this class derives it.
     */
    fun setStamp(stamp: Long?): GetSmsCodeDataApi {
        this.stamp = stamp
        return this
    }

    fun setToken(token: String?): GetSmsCodeDataApi {
        this.token = token
        return this
    }

    class Bean {
        val token: String? = null
    }
}
