/*
 * Pages through chat history for one customer. custom_uid, action_type, size and page are set by
 * chained setters, and the request goes to the chat message record path. Each record in the reply
 * maps to Bean, which holds sender and receiver ids, message type, text content, a room id and an
 * attachment url and size. Its getters use BaseBean, so callers get 0 or "" rather than null.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

/**
 * 聊天记录
 */
public final class ChatMessageRecordApi implements IRequestApi {
    @Override
    public String getApi() {
        return Configs.API_CHAT_MESSAGE_RECORD;
    }

    /**
     * All four parameters are Integer, so any left unset stays null instead of taking a default.
     */
    private Integer custom_uid;
    private Integer action_type;
    private Integer size;
    private Integer page;

    public ChatMessageRecordApi setCustom_uid(Integer custom_uid) {
        this.custom_uid = custom_uid;
        return this;
    }

    public ChatMessageRecordApi setAction_type(Integer action_type) {
        this.action_type = action_type;
        return this;
    }

    public ChatMessageRecordApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    public ChatMessageRecordApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    /**
     * Static nested, so records can be built without an enclosing request object.
     */
    public static final class Bean extends BaseBean {

        private Integer saler_uid;
        private Integer custom_uid;
        private Integer action_type;
        private Integer message_type;
        private Integer from_uid;
        private Integer to_uid;
        private String message_content;
        private String roomid;
        private String ext_url;
        /**
         * Stays null when the record carries no size. The getter turns that into 0, so to callers
         * a size of 0 and a missing size look the same.
         */
        private Long ext_filesize;

        public Integer getSaler_uid() {
            return optInteger(saler_uid);
        }

        public Integer getCustom_uid() {
            return optInteger(custom_uid);
        }

        public Integer getAction_type() {
            return optInteger(action_type);
        }

        public Integer getMessage_type() {
            return optInteger(message_type);
        }

        /**
         * from_uid and to_uid each read 0 when missing, so 0 cannot be told apart from an absent
         * id.
         */
        public Integer getFrom_uid() {
            return optInteger(from_uid);
        }

        public Integer getTo_uid() {
            return optInteger(to_uid);
        }

        /**
         * Missing content or the text "null" comes back as ""; an empty string is returned
         * unchanged.
         */
        public String getMessage_content() {
            return optString(message_content);
        }

        public String getRoomid() {
            return optString(roomid);
        }

        public String getExt_url() {
            return optString(ext_url);
        }

        /**
         * Declared Long but never null: optLong returns a long, 0 when the field is null, which is
         * boxed on return.
         */
        public Long getExt_filesize() {
            return optLong(ext_filesize);
        }

        public void setSaler_uid(Integer saler_uid) {
            this.saler_uid = saler_uid;
        }

        public void setCustom_uid(Integer custom_uid) {
            this.custom_uid = custom_uid;
        }

        public void setAction_type(Integer action_type) {
            this.action_type = action_type;
        }

        public void setMessage_type(Integer message_type) {
            this.message_type = message_type;
        }

        public void setFrom_uid(Integer from_uid) {
            this.from_uid = from_uid;
        }

        public void setTo_uid(Integer to_uid) {
            this.to_uid = to_uid;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setExt_url(String ext_url) {
            this.ext_url = ext_url;
        }

        public void setExt_filesize(Long ext_filesize) {
            this.ext_filesize = ext_filesize;
        }

        /**
         * Reads the raw fields, so a debug print shows null where the getters return 0 or "".
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "saler_uid=" + saler_uid +
                    ", custom_uid=" + custom_uid +
                    ", action_type=" + action_type +
                    ", message_type=" + message_type +
                    ", from_uid=" + from_uid +
                    ", to_uid=" + to_uid +
                    ", message_content='" + message_content + '\'' +
                    ", roomid='" + roomid + '\'' +
                    ", ext_url='" + ext_url + '\'' +
                    ", ext_filesize=" + ext_filesize +
                    '}';
        }
    }
}
