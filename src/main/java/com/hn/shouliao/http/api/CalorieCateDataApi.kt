/*
 * Request for the calorie category endpoint; it sends no parameters and its Bean declares no
 * fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class CalorieCateDataApi : IRequestApi {

    override fun getApi(): String {
        return Configs.API_CALORIE_CATE
    }

    class Bean {

    }
}
