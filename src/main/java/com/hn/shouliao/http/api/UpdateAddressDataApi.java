/*
 * Sends an address update to API_UPDATE_ADDRESS: the address record id, the owning uid, the
 * contact name, the telephone, the address text and the defaults flag are filled through chained
 * setters.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class UpdateAddressDataApi implements IRequestApi {

    private String address;
    /**
     * id, uid and defaults are primitive int, so any left unset read 0; address, telephone and
     * name are Strings and read null when unset.
     */
    private int id;
    private String telephone;
    private int uid;
    private int defaults;
    private String name;

    @Override
    public String getApi() {
        return Configs.API_UPDATE_ADDRESS;
    }

    public final class Bean {

    }

    public UpdateAddressDataApi setId(int id) {
        this.id = id;
        return this;
    }

    public UpdateAddressDataApi setUid(int uid) {
        this.uid = uid;
        return this;
    }
    public UpdateAddressDataApi setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }
    public UpdateAddressDataApi setAddress(String address) {
        this.address = address;
        return this;
    }
    public UpdateAddressDataApi setName(String name) {
        this.name = name;
        return this;
    }
    /**
     * Stores the int unchanged; nothing here limits it to particular values.
     */
    public UpdateAddressDataApi setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }
}
