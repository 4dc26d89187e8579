/*
 * Checks whether a device has joined an activity: the caller sets the activity id with setId and
 * the device id with setDevId, and Bean.result starts as false.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class IsJoinActivityDataApi : IRequestApi {
    private var aid: Int? = null
    private var dev_id: String? = null

    override fun getApi(): String {
        return Configs.API_IS_JOIN_ACTIVITY
    }

    class Bean {
        val result: Boolean? = false
    }

    /**
     * Stores the value into aid, so the activity id goes in here despite the name setId.
     */
    fun setId(aid: Int?): IsJoinActivityDataApi {
        this.aid = aid
        return this
    }

    fun setDevId(dev_id: String?): IsJoinActivityDataApi {
        this.dev_id = dev_id
        return this
    }
}
