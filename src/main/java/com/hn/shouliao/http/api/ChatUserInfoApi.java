/*
 * Looks up chat user information for a customer, keyed by custom_uid and type, from the chat user
 * info path. The reply maps to Bean, which carries an easemob username and user token plus ids and
 * timestamps. Each getter falls back to 0 or "" through BaseBean.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

/**
 * 获取营养师用户信息
 */
public final class ChatUserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_CHAT_USER_INFO;
    }

    private Integer custom_uid;
    private Integer type;

    public ChatUserInfoApi setCustom_uid(Integer custom_uid) {
        this.custom_uid = custom_uid;
        return this;
    }

    public ChatUserInfoApi setType(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Neither this class nor BaseBean defines toString, so printing it gives Object's
     * class-and-hash form rather than field values.
     */
    public static final class Bean extends BaseBean {

        private Integer id;
        private Integer uid;
        private String easemob_username;
        private String easemob_user_token;
        private String create_time;
        private String update_time;
        private Integer type;

        /**
         * A null token or the text "null" yields "", so test for "" before handing the token on.
         */
        public String getEasemob_user_token() {
            return optString(easemob_user_token);
        }

        public void setEasemob_user_token(String easemob_user_token) {
            this.easemob_user_token = easemob_user_token;
        }

        public Integer getId() {
            return optInteger(id);
        }

        public Integer getUid() {
            return optInteger(uid);
        }

        public String getEasemob_username() {
            return optString(easemob_username);
        }

        public String getCreate_time() {
            return optString(create_time);
        }

        public String getUpdate_time() {
            return optString(update_time);
        }

        /**
         * Never null: a missing type reads as 0.
         */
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
    }
}
