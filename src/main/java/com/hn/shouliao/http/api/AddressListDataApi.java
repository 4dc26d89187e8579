/*
 * Requests the address list for one uid set through a chained setter; uid is a primitive int and
 * reads 0 until set.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 用户地址列表
 */
public final class AddressListDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_ADDRESS_LIST;
    }

    private int uid;

    public AddressListDataApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public final class Bean {

    }
}
