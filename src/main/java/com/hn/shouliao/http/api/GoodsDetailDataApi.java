/*
 * Request for the detail of a single goods item, keyed by one goods_id that setGoods_id fills
 * before returning this for chaining.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class GoodsDetailDataApi implements IRequestApi {

    private Integer goods_id;

    @Override
    public String getApi() {
        return Configs.API_GOODS_DETAIL;
    }

    public final class Bean {

    }

    public GoodsDetailDataApi setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
        return this;
    }
}
