/*
 * Parameterless request for the sign-in total; Bean.day holds the count and starts null.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class SignTotalDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_SIGN_TOTAL
    }

    class Bean {
        val day: Int? = null
    }
}
