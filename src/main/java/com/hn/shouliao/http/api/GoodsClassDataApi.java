/*
 * Request for the goods category path that carries only page and discount; both are boxed Integer,
 * so leaving either setter uncalled keeps that field null.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class GoodsClassDataApi implements IRequestApi {
    private Integer page;
    private Integer discount;
    @Override
    public String getApi() {
        return Configs.API_GOODS_CATE;
    }

    public final class Bean {
    }

    /**
     * Returns this, so it chains with setDiscount.
     */
    public GoodsClassDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }
    public GoodsClassDataApi setDiscount(Integer discount) {
        this.discount = discount;
        return this;
    }
}
