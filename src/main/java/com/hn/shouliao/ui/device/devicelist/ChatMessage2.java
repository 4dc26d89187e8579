/*
 * Mirrors ChatMessage, but its payload is a HealthInfo and it adds an atv_starts counter. Text,
 * type, msgType, the show-text flag and imgUrl are plain fields. Only atv_starts is read through
 * optInteger from BaseBean.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class ChatMessage2 extends BaseBean {

    private String message; //消息
    private int type = 0; //消息类型
    private boolean isShowText; //是否显示文字
    private int msgType = 0; //消息类型
    /**
     * Is a primitive int, so it starts at 0 and can never hold null.
     */
    private int atv_starts;
    private String imgUrl;
    private HealthInfo healthInfo;
    //消息内容
    public String getMessage() {
        return message;
    }

    public ChatMessage2(String message) {
        this.message = message;
    }

    public ChatMessage2(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public boolean isShowText() {
        return isShowText;
    }

    /**
     * Boxes the primitive atv_starts into optInteger and unboxes the result back to int, so the
     * value never starts out null here.
     */
    public int getAtv_starts() {
        return optInteger(atv_starts);
    }

    public void setAtv_starts(int atv_starts) {
        this.atv_starts = atv_starts;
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

    public HealthInfo getHealthInfo() {
        return healthInfo;
    }

    public void setHealthInfo(HealthInfo healthInfo) {
        this.healthInfo = healthInfo;
    }

    public ChatMessage2(String message, int type, int msgType) {
        this.message = message;
        this.type = type;
        this.msgType = msgType;
    }

    /**
     * Is the only constructor that attaches a HealthInfo. The other constructors leave healthInfo
     * null until setHealthInfo is called.
     */
    public ChatMessage2(String message, HealthInfo healthInfo, int type, int msgType) {
        this.message = message;
        this.healthInfo = healthInfo;
        this.type = type;
        this.msgType = msgType;
    }

}
