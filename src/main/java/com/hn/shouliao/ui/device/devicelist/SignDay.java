/*
 * Holds one titled entry with an image string and an action string. Each getter returns its field
 * through BaseBean's optString, and each setter stores its value unchanged.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class SignDay extends BaseBean {
    /**
     * 标题
     */
    private String title ;
    /**
     * 图标
     */
    private String img ;

    //url跳转

    private String action;

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return optString(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAction() {
        return optString(action);
    }

    public void setAction(String action) {
        this.action = action;
    }
}
