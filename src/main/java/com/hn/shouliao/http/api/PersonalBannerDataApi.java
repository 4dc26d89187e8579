/*
 * Requests content from API_CONTENT_LIST, narrowed by an id, a type string and a page number, each
 * filled through a setter that returns this.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class PersonalBannerDataApi implements IRequestApi {



    private Integer id;
    /**
     * type is a String, while id and page are boxed Integers; all three stay null until they are
     * set.
     */
    private String type;
    private Integer page;

    @Override
    public String getApi() {
        return Configs.API_CONTENT_LIST;
    }

    public final class Bean {
      
    }

    public PersonalBannerDataApi setId(Integer id) {
        this.id = id;
        return this;
    }

    public PersonalBannerDataApi setType(String type) {
        this.type = type;
        return this;
    }

    public PersonalBannerDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }
}
