/*
 * Deletes one user address by id; the id is a primitive int, so it reads 0 until setId is called.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 删除用户地址
 */
public final class DeleteAddressDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_DELETE_ADDRESS;
    }

    private int id;

    public DeleteAddressDataApi setId(int id) {
        this.id = id;
        return this;
    }

    public final class  Bean{

    }
}
