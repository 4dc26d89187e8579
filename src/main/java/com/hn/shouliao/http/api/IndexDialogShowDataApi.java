/*
 * Requests the home pop-up data from API_INDEX_POP_SHOW and sends the channel, name and
 * app_version strings, which are filled through chained setters. The response maps to Bean, whose
 * five fields hold an id, a name, a value and two time strings. Its getters pass each field
 * through BaseBean's optInteger or optString instead of returning it raw.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

public final class IndexDialogShowDataApi implements IRequestApi {
    private String channel;
    private String name;
    private String app_version;
    @Override
    public String getApi() {
        return Configs.API_INDEX_POP_SHOW;
    }

    /**
     * Empty constructor; every field starts null until its setter runs.
     */
    public IndexDialogShowDataApi() {

    }

    public IndexDialogShowDataApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public IndexDialogShowDataApi setName(String name) {
        this.name = name;
        return this;
    }

    public IndexDialogShowDataApi setApp_version(String app_version) {
        this.app_version = app_version;
        return this;
    }

    public final static class Bean extends BaseBean {

        private Integer id;
        private String name;
        private String value;
        private String create_time;
        private String update_time;

        /**
         * Reads the raw fields, not the getters, so a field never set prints as null here even
         * though its getter goes through optString or optInteger.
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

        public Integer getId() {
            return optInteger(id);
        }

        public String getName() {
            return optString(name);
        }

        public String getValue() {
            return optString(value);
        }

        public String getCreate_time() {
            return optString(create_time);
        }

        public String getUpdate_time() {
            return optString(update_time);
        }

        /**
         * The setters store values as given with no conversion; the opt helpers are applied only
         * on read.
         */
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
