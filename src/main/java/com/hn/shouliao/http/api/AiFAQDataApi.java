/*
 * Requests a page of FAQ content from the shared content list path, with type, size and page set
 * through chained setters.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * AI FAQ
 */
public final class AiFAQDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CONTENT_LIST;
    }

    /**
     * The Integer size and page stay null until set, unlike primitive fields, which default to 0.
     */
    private String type;
    private Integer size;
    private Integer page;

    public AiFAQDataApi setType(String type) {
        this.type = type;
        return this;
    }

    public AiFAQDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    public AiFAQDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public final class Bean {

    }
}
