/*
 * Holds one address as fields with getters and setters. The number and text getters go through
 * BaseBean's opt helpers, while the selection flag is a bare boolean kept only on this object.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * One delivery address of the user, as the address list returns it. defaults is 1 for the
 * default address and 2 otherwise; isSelect is local state of the address list screen.
 */
public class AddressItem extends BaseBean {

    private Integer id;
    private Integer uid;
    private String name;
    private String telephone;
    private String address;
    private Integer defaults;
    private String create_time;
    /**
     * This is a primitive, so a new item starts unselected and no opt helper is involved.
     */
    private boolean isSelect;

    public int getId() {
        return optInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getUid() {
        return optInteger(uid);
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return optString(telephone);
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return optString(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Passes 2 to optInteger beside the stored value, the same number the class comment gives for
     * a non-default address.
     */
    public int getDefaults() {
        return optInteger(defaults, 2);
    }

    public void setDefaults(Integer defaults) {
        this.defaults = defaults;
    }

    /**
     * The accessor keeps the snake_case field name, unlike the camel-case getters above.
     */
    public String getCreate_time() {
        return optString(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
