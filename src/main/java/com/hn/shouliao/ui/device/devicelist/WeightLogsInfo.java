package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * The last weighing kept by the app: weight, when it was taken, body fat rate, unit and the
 * impedance the scale measured (null for a weight typed in by hand).
 */
public class WeightLogsInfo extends BaseBean {

    private float weightNum;
    private String createTime;
    private float fatRate;
    private String unit;
    private Long impedance;

    public WeightLogsInfo(float weightNum, String createTime, float fatRate, String unit, Long impedance) {
        this.weightNum = weightNum;
        this.createTime = createTime;
        this.fatRate = fatRate;
        this.unit = unit;
        this.impedance = impedance;
    }

    public float getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(float weightNum) {
        this.weightNum = weightNum;
    }

    public String getCreateTime() {
        return optString(createTime);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getFatRate() {
        return fatRate;
    }

    public void setFatRate(float fatRate) {
        this.fatRate = fatRate;
    }

    public String getUnit() {
        return optString(unit, "kg");
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returned as stored: null when the weight was not measured by a scale.
     */
    public Long getImpedance() {
        return impedance;
    }

    public void setImpedance(Long impedance) {
        this.impedance = impedance;
    }
}
