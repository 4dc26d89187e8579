/*
 * Requests the food list for one week day, chosen through setDay; its Bean declares no fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class WeekDayFoodListDataApi : IRequestApi {
    private var day: Int? = null

    override fun getApi(): String {
        return Configs.API_GET_WEEK_DAY_FOOD
    }


    class Bean {

    }

    /**
     * The argument named pid is stored as day.
     */
    fun setDay(pid: Int?): WeekDayFoodListDataApi {
        day = pid
        return this
    }

}
