/*
 * Paged content list request filtered by a type string and an id; each setter stores one field and
 * returns this for chaining.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class ContentListDataApi : IRequestApi {

    private var type: String? = null
    private var id: Int? = null
    private var page: Int? = null

    override fun getApi(): String {
        return Configs.API_CONTENT_LIST
    }


    class Bean {

    }

    /**
     * The parameter is named pid, but its value is stored in type, not in id.
     */
    fun setType(pid: String?): ContentListDataApi {
        type = pid
        return this
    }

    fun setId(id: Int?): ContentListDataApi {
        this.id = id
        return this
    }

    fun setPage(page: Int?): ContentListDataApi {
        this.page = page
        return this
    }

}
