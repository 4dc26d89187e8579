/*
 * Requests a page of recipes from the shared content list path, not from API_RECIPE_LIST. It uses
 * type, page and size set by chained setters, and unset values stay null.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 食谱列表
 */
public final class CookBookDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CONTENT_LIST;
    }

    private String type;
    private Integer page;
    private Integer size;

    public CookBookDataApi setType(String type) {
        this.type = type;
        return this;
    }

    public CookBookDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public CookBookDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    public final class Bean {

    }
}
