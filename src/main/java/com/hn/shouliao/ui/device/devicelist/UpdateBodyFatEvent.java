/*
 * Carries one scale reading, a Float weight and a Long impedance, set by the constructor or the
 * setters. Both are wrapper types, so either may be null, and both getters return them as stored
 * without BaseBean helpers.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class UpdateBodyFatEvent extends BaseBean {
    //体重
    private Float weight;
    //阻抗
    private Long impedance;

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setImpedance(Long impedance) {
        this.impedance = impedance;
    }

    public Float getWeight() {
        return weight;
    }

    public Long getImpedance() {
        return impedance;
    }

    public UpdateBodyFatEvent(Float weight, Long impedance) {
        this.weight = weight;
        this.impedance = impedance;
    }
}
