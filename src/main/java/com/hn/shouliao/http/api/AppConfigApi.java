/*
 * Fetches app configuration by channel, name and app version. The reply is read into Bean, a
 * name/value record with timestamps whose getters turn missing fields into 0 or "" through
 * BaseBean.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

/**
 * 获取配置
 */
public final class AppConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CONFIG;
    }

    private String channel;
    private String name;
    private String app_version;

    public AppConfigApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppConfigApi setName(String name) {
        this.name = name;
        return this;
    }

    public AppConfigApi setApp_version(String app_version) {
        this.app_version = app_version;
        return this;
    }

    /**
     * Static nested, so it can be instantiated without an enclosing AppConfigApi object.
     */
    public static final class Bean extends BaseBean {

        private Integer id;
        private String name;
        private String value;
        private String create_time;
        private String update_time;

        /**
         * Prints the raw fields, so a missing value shows as null here even though its getter
         * returns 0 or "".
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    '}';
        }

        /**
         * Returns Integer but never null: optInteger yields an int 0 for a null id, which is then
         * boxed.
         */
        public Integer getId() {
            return optInteger(id);
        }

        public String getName() {
            return optString(name);
        }

        /**
         * A null field and a stored value of "null" both come back as "", so "" cannot tell a
         * missing setting from an empty one.
         */
        public String getValue() {
            return optString(value);
        }

        public String getCreate_time() {
            return optString(create_time);
        }

        public String getUpdate_time() {
            return optString(update_time);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
