/*
 * Request with an empty path, no parameters and an empty Bean.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi

class CopyApi : IRequestApi {

    override fun getApi(): String {
        return ""
    }

    class Bean {

    }
}
