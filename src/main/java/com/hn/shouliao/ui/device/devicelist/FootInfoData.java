/*
 * Holds one food, with getters that pass each stored field through BaseBean's opt helpers.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * One food of a meal plan: title, description, heat in kilocalories and picture.
 */
public class FootInfoData extends BaseBean {

    private Integer id;
    private String title;
    private String desc;
    private Integer heat;
    private String pic;

    public int getId() {
        return optInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return optString(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Declared Integer, while getId, which also reads through optInteger, returns int.
     */
    public Integer getHeat() {
        return optInteger(heat);
    }

    public void setHeat(Integer heat) {
        this.heat = heat;
    }

    public String getPic() {
        return optString(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
