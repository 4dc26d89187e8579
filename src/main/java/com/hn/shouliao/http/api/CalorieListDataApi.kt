/*
 * Paged calorie list request: callers chain setPid, setPage and setSizee on one instance before
 * sending it, and each setter fills one field.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class CalorieListDataApi : IRequestApi {
    /**
     * Parent id for the list; it stays null unless setPid is called.
     */
    private var pid: Int? = null
    private var page: Int? = null
    private var size: Int? = null


    override fun getApi(): String {
        return Configs.API_CALORIE_LIST
    }


    class Bean {

    }

    fun setPid(pid: Int?): CalorieListDataApi {
        this.pid = pid
        return this
    }

    fun setPage(page: Int?): CalorieListDataApi {
        this.page = page
        return this
    }

    /**
     * Stores the page size; callers must use the name setSizee as it is spelled.
     */
    fun setSizee(size: Int?): CalorieListDataApi {
        this.size = size
        return this
    }

}
