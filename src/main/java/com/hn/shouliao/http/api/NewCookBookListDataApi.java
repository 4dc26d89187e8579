/*
 * Requests a page of recipes from API_RECIPE_LIST, filtered by cate_id; cate_id, page and size are
 * boxed Integers set through chained setters, so any left unset stays null.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class NewCookBookListDataApi implements IRequestApi {



    private Integer cate_id;
    private Integer page;
    private Integer size;

    @Override
    public String getApi() {
        return Configs.API_RECIPE_LIST;
    }

    public final class Bean {
      
    }

    /**
     * Returns this, so setCate_id(2).setPage(1).setSize(10) builds the whole request in one
     * expression.
     */
    public NewCookBookListDataApi setCate_id(Integer cate_id) {
        this.cate_id = cate_id;
        return this;
    }

    public NewCookBookListDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public NewCookBookListDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }
}
