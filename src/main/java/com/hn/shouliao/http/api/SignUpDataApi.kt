/*
 * Parameterless sign-up request to API_SIGN_UP; its Bean declares no fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class SignUpDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_SIGN_UP
    }

    class Bean {

    }
}
