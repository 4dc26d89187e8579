/*
 * Describes one chat entry: its text, a type and a msgType that both start at 0, a flag for
 * showing text, an optional image URL and an optional MyDataInfo payload. It has no no-argument
 * constructor, so each instance starts from message text, and the fields are plain with no
 * BaseBean opt wrapping.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class ChatMessage extends BaseBean {

    private String message; //消息
    private int type = 0; //消息类型
    private boolean isShowText; //是否显示文字
    private int msgType = 0; //消息类型
    private String imgUrl;
    /**
     * Stays null unless the four-argument constructor or setHealthInfo supplies it, so readers of
     * getHealthInfo must handle null.
     */
    private MyDataInfo healthInfo;
    //消息内容
    public String getMessage() {
        return message;
    }

    /**
     * Sets only the text. type and msgType keep their initial 0 and isShowText stays false.
     */
    public ChatMessage(String message) {
        this.message = message;
    }

    public ChatMessage(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyDataInfo getHealthInfo() {
        return healthInfo;
    }

    public void setHealthInfo(MyDataInfo healthInfo) {
        this.healthInfo = healthInfo;
    }

    public ChatMessage(String message, int type, int msgType) {
        this.message = message;
        this.type = type;
        this.msgType = msgType;
    }

    /**
     * Is the only constructor that attaches a MyDataInfo payload, and it sets type and msgType
     * together with it.
     */
    public ChatMessage(String message, MyDataInfo healthInfo, int type, int msgType) {
        this.message = message;
        this.healthInfo = healthInfo;
        this.type = type;
        this.msgType = msgType;
    }

}
