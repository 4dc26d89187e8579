/*
 * Content detail request that takes a single id through the chained setId; it resolves to the
 * API_CONTENT_LIST path, and its Bean declares no fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class ContentDetailDataApi : IRequestApi {

    private var id: Int? = null

    override fun getApi(): String {
        return Configs.API_CONTENT_LIST
    }


    class Bean {

    }

    fun setId(id: Int?): ContentDetailDataApi {
        this.id = id
        return this
    }
}
