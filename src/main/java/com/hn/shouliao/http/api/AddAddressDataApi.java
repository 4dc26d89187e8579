/*
 * Builds the add-address request. Chained setters fill uid, telephone, address, name and defaults,
 * each returning this so the call reads as one chain, and getApi points the request at the
 * add-user-address path.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 添加用户地址
 */
public final class AddAddressDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_ADD_ADDRESS;
    }

    /**
     * Primitive int fields start at 0, so uid and defaults read 0 until set. The Integer fields of
     * other requests stay null instead.
     */
    private int uid;
    private String telephone;// 手机号
    private String address;//地址
    private String name;
    private int defaults;

    public AddAddressDataApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public AddAddressDataApi setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public AddAddressDataApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddAddressDataApi setName(String name) {
        this.name = name;
        return this;
    }

    public AddAddressDataApi setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public final class  Bean{

    }

}
