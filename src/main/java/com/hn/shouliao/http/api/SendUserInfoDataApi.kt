/*
 * Parameterless request to the API_SEND_USER_INFO_QIWEI endpoint; its Bean declares no fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class SendUserInfoDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_SEND_USER_INFO_QIWEI
    }

    class Bean {

    }
}
