/*
 * Request for one calorie detail entry, keyed by the id set through the chainable setId; Bean
 * exposes only a nullable token.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class CalorieDetailDataApi : IRequestApi {

    private var id: Int? = null

    override fun getApi(): String {
        return Configs.API_CALORIE_DETAIL
    }


    class Bean {
        val token: String? = null
    }

    /**
     * Returns this so calls can chain; passing null clears the id.
     */
    fun setId(id: Int?): CalorieDetailDataApi {
        this.id = id
        return this
    }
}
