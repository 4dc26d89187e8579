/*
 * Requests a page of body-fat knowledge from the shared content list path, with type and page set
 * by chained setters. Unlike the other content list requests, it has no size field.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 体脂知识列表
 */
public final class BodyFatKnowledgeDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CONTENT_LIST;
    }

    private String type;
    private Integer page;

    public BodyFatKnowledgeDataApi setType(String type) {
        this.type = type;
        return this;
    }

    public BodyFatKnowledgeDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public final class Bean {

    }
}
