/*
 * Requests the recipe category list from the recipe category list path, with an order string plus
 * page and size, all null until set. Each setter returns this, so the three can be chained in one
 * expression.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 食谱分类列表
 */
public final class CookBookClassListDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_RECIPE_CATE_LIST;
    }

    private String order;
    private Integer page;
    private Integer size;

    public CookBookClassListDataApi setOrder(String order) {
        this.order = order;
        return this;
    }

    public CookBookClassListDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public CookBookClassListDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    public final class Bean {

    }
}
