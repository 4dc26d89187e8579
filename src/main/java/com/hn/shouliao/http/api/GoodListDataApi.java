/*
 * Describes one request for the goods list: getApi returns the path constant, and the chained
 * setters fill the page, size, category and discount filters before the object is handed to the
 * http library.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class GoodListDataApi implements IRequestApi {

    private Integer page;
    private Integer size;
    private Integer cate_id;
    private Integer discount;

    @Override
    public String getApi() {
        return Configs.API_GOODS_LIST;
    }

    public final class Bean {

    }

    /**
     * Each setter stores its argument and returns this, so calls chain in any order; a field never
     * set stays null.
     */
    public GoodListDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public GoodListDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    public GoodListDataApi setCateId(Integer cate_id) {
        this.cate_id = cate_id;
        return this;
    }
    public GoodListDataApi setDiscount(Integer discount) {
        this.discount = discount;
        return this;
    }
}
