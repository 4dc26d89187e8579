/*
 * Holds one calorie category, with opt-wrapped getters for its server fields and a bare selection
 * flag.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * A food calorie category (id, name, cover). isSelect is local state of the category list.
 */
public class CalorieCateData extends BaseBean {

    private Integer id;
    private String name;
    private String cover;
    /**
     * This is a primitive that defaults to false, so every category starts unselected until the
     * list sets it.
     */
    private boolean isSelect;

    /**
     * Returns an int through optInteger.
     */
    public int getId() {
        return optInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return optString(cover);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
