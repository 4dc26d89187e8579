/*
 * Asks the server to assign a dietitian service to the customer given as custom_uid, posting to
 * the chat_distribute path held in API_CHAT_MESSAGE. The reply is parsed into Bean, whose getters
 * replace missing fields with 0 or "" via BaseBean.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

/**
 * 分配营养师服务
 */
public final class ChatDistributeApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CHAT_MESSAGE;
    }

    private Integer custom_uid;

    public ChatDistributeApi setCustom_uid(Integer custom_uid) {
        this.custom_uid = custom_uid;
        return this;
    }

    /**
     * Static nested, so instances need no enclosing request object.
     */
    public static final class Bean extends BaseBean {

        private Integer id;
        private Integer uid;
        private String easemob_username;
        private String create_time;
        private String update_time;
        private Integer type;

        /**
         * Getters declared Integer never return null; a missing id gives 0.
         */
        public Integer getId() {
            return optInteger(id);
        }

        public Integer getUid() {
            return optInteger(uid);
        }

        /**
         * Returns "" when the name is missing or is the text "null", so check for "" before using
         * it.
         */
        public String getEasemob_username() {
            return optString(easemob_username);
        }

        public String getCreate_time() {
            return optString(create_time);
        }

        public String getUpdate_time() {
            return optString(update_time);
        }

        public Integer getType() {
            return optInteger(type);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        public void setEasemob_username(String easemob_username) {
            this.easemob_username = easemob_username;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * Shows the raw fields, so nulls appear here that the getters would report as 0 or "".
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", easemob_username='" + easemob_username + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
