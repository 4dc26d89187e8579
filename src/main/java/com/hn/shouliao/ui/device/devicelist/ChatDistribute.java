/*
 * Maps one record with an id, a uid, an easemob_username, creation and update times kept as plain
 * strings, and a numeric type. Getters route each field through optInteger or optString from
 * BaseBean, and setters or the full constructor fill the fields.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class ChatDistribute extends BaseBean {

    private Integer id;
    private Integer uid;
    private String easemob_username;
    private String create_time;
    private String update_time;
    private Integer type;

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
     * Leaves every field null, so values come later through the setters or from whatever populates
     * the bean reflectively.
     */
    public ChatDistribute() {
    }

    /**
     * Assigns all six fields in declaration order, and no value is checked or converted, so the
     * time strings keep whatever format the caller passes.
     */
    public ChatDistribute(Integer id, Integer uid, String easemob_username, String create_time, String update_time, Integer type) {
        this.id = id;
        this.uid = uid;
        this.easemob_username = easemob_username;
        this.create_time = create_time;
        this.update_time = update_time;
        this.type = type;
    }
}
