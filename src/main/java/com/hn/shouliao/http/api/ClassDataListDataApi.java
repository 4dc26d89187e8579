/*
 * Requests one class's content page from the shared content list path, keyed by id with page and
 * size. All three are Integer and stay null until their setters are called.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 课程分类列表
 */
public final class ClassDataListDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CONTENT_LIST;
    }

    private Integer id;
    private Integer page;
    private Integer size;

    public ClassDataListDataApi setId(Integer id) {
        this.id = id;
        return this;
    }

    public ClassDataListDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public ClassDataListDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    public final class Bean {

    }
}
