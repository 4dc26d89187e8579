/*
 * Submits a complaint with a uuid and free-text content. Despite the class name, it targets the
 * app complaint path, not a content path.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

import java.util.List;

/**
 * 投诉提交
 */
public final class ContentDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_APP_COMPLAINT;
    }

    private String uuid;
    private String content;

    public ContentDataApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ContentDataApi setContent(String content) {
        this.content = content;
        return this;
    }

    public final class Bean {

        /**
         * A raw List with no element type and no BaseBean fallback, so getData returns null when
         * nothing was set.
         */
        List data;

        public List getData() {
            return data;
        }

        public void setData(List data) {
            this.data = data;
        }
    }
}
