/*
 * Builds a request that saves one chat message to the API_IM_MSG_SAVE path. A caller chains
 * setters for the seller and customer ids, the direction, the sender and receiver, the message
 * type and content, the room, and the extension url and size, then passes the object to the http
 * library. Bean extends BaseBean and declares no fields of its own.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

public final class ImMsgListSaveApi implements IRequestApi {


    private Integer saler_uid;  //   商家
    private Integer custom_uid;  // 客户id
    private Integer action_type;  //会话方向   1收   2发
    private Integer message_type;  //消息类型  0=文本 1=图片 2=语音 4=动作消息 5=机器人
    private Integer from_uid;  //    发送消息的uuid
    private Integer to_uid;  //    接收消息的uuid
    private String message_content;  //消息内容
    private String roomid;  //房间号
    private String ext_url;  //扩展字段
    /**
     * Long rather than Integer, so a size above 2147483647 still fits; the field stays null when
     * its setter is not called.
     */
    private Long ext_filesize;  //扩展字段语音文件才写
    @Override
    public String getApi() {
        return Configs.API_IM_MSG_SAVE;
    }

    /**
     * Static nested, unlike the inner Bean classes in several sibling requests, so it can be
     * created without an outer instance.
     */
    public static final class Bean extends BaseBean {

    }

    /**
     * Every setter stores its value unchanged and returns this; none checks the codes listed on
     * the fields.
     */
    public ImMsgListSaveApi setSaler_uid(Integer saler_uid) {
        this.saler_uid = saler_uid;
        return this;
    }

    public ImMsgListSaveApi setCustom_uid(Integer custom_uid) {
        this.custom_uid = custom_uid;
        return this;
    }

    public ImMsgListSaveApi setAction_type(Integer action_type) {
        this.action_type = action_type;
        return this;
    }

    public ImMsgListSaveApi setMessage_type(Integer message_type) {
        this.message_type = message_type;
        return this;
    }

    public ImMsgListSaveApi setFrom_uid(Integer from_uid) {
        this.from_uid = from_uid;
        return this;
    }

    public ImMsgListSaveApi setTo_uid(Integer to_uid) {
        this.to_uid = to_uid;
        return this;
    }

    public ImMsgListSaveApi setMessage_content(String message_content) {
        this.message_content = message_content;
        return this;
    }

    public ImMsgListSaveApi setRoomid(String roomid) {
        this.roomid = roomid;
        return this;
    }

    public ImMsgListSaveApi setExt_url(String ext_url) {
        this.ext_url = ext_url;
        return this;

    }

    public ImMsgListSaveApi setExt_filesize(Long ext_filesize) {
        this.ext_filesize = ext_filesize;
        return this;

    }
}
