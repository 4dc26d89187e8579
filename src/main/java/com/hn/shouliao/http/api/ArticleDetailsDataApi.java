/*
 * Requests one article's detail by id using API_COURSE_DETAIL, whose path is content_detail rather
 * than course_detail.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 文章详情
 */
public final class ArticleDetailsDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_COURSE_DETAIL;
    }

    private Integer id;

    public ArticleDetailsDataApi setId(Integer id) {
        this.id = id;
        return this;
    }

    public final class Bean {

    }
}
