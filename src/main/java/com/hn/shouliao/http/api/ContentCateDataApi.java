/*
 * Requests the content category list with a name parameter from the content category path; name
 * stays null until set.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 资讯分类列表
 */
public final class ContentCateDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CONTENT_CATE;
    }

    private String name;

    public ContentCateDataApi setName(String name) {
        this.name = name;
        return this;
    }

    public final class Bean {

    }
}
