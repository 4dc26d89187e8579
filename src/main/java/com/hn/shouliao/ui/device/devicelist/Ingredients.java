package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * One ingredient of a recipe. type 1 is a main ingredient, 2 a secondary one; weight is in grams.
 */
public class Ingredients extends BaseBean {

    private String name;
    private String weight;
    private String pic;
    private Integer type;

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return optString(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPic() {
        return optString(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returned as stored, so an ingredient without a type reads null.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
