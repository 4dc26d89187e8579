/*
 * Joins an activity for a device, taking the same aid and dev_id pair as IsJoinActivityDataApi;
 * its Bean declares no fields.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class JoinActivityDataApi : IRequestApi {
    private var aid: Int? = null
    private var dev_id: String? = null

    override fun getApi(): String {
        return Configs.API_JOIN_ACTIVITY
    }

    class Bean {
    }

    /**
     * setId fills aid, so callers pass the activity id here.
     */
    fun setId(aid: Int?): JoinActivityDataApi {
        this.aid = aid
        return this
    }

    fun setDevId(dev_id: String?): JoinActivityDataApi {
        this.dev_id = dev_id
        return this
    }
}
