/*
 * Request for the new index activity endpoint; it has no parameters, and its Bean declares no
 * fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class NewIndexActivityDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_NEW_INDEX_ACTIVITY
    }

    class Bean {

    }
}
