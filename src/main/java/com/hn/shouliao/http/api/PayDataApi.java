/*
 * Requests a WeChat payment order from API_WECHAT_PAY for a goods id, a quantity, a user, a
 * delivery address and a note.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class PayDataApi implements IRequestApi {

    private String note;
    /**
     * num and the ids are primitive int, so any that are not set default to 0 instead of null;
     * only note can be null.
     */
    private int num;
    private int uid;
    private int address_id;
    private int goods_id;

    @Override
    public String getApi() {
        return Configs.API_WECHAT_PAY;
    }

    public final class Bean {

    }

    /**
     * Each setter returns this, and the call order does not matter because each one writes a
     * single field.
     */
    public PayDataApi setNote(String note) {
        this.note = note;
        return this;
    }
    public PayDataApi setNum(int num) {
        this.num = num;
        return this;


    }
    public PayDataApi setUid(int uid) {
        this.uid = uid;
        return this;


    }
    public PayDataApi setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        return this;


    }
    public PayDataApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;


    }
}
