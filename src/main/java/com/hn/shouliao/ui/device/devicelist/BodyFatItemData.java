package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Holds one displayable body-fat metric: a key, title, time, flag text and colour, a float value
 * with unit, an image id, and show and select flags. The constructor sets all of these except the
 * two Integer ids and the select flag. Those stay null, null and false until their setters run.
 */
public class BodyFatItemData extends BaseBean {
    /**
     * The two id fields are not in the constructor, so they stay null until set. Their getters
     * pass them through optInteger.
     */
    private Integer dataTopIId;
    private Integer dataDscId;
    private String key;
    private String title;
    private String time;
    private String flag;
    private String flagColor;
    private float num;
    private String numUnit;
    private Integer imgId;
    private boolean isShow;
    private boolean isSelect;

    public Integer getDataTopIId() {
        return optInteger(this.dataTopIId);
    }

    public void setDataTopIId(Integer dataTopIId) {
        this.dataTopIId = dataTopIId;
    }

    public Integer getDataDscId() {
        return optInteger(this.dataDscId);
    }

    public void setDataDscId(Integer dataDscId) {
        this.dataDscId = dataDscId;
    }

    /**
     * Returns the field without optString, so the key comes back exactly as passed to the
     * constructor or setter, null included.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return optString(this.title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return optString(this.time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFlag() {
        return optString(this.flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The flag colour is kept as a string and passed through optString, and nothing here checks
     * its format.
     */
    public String getFlagColor() {
        return optString(flagColor);
    }

    public void setFlagColor(String flagColor) {
        this.flagColor = flagColor;
    }

    /**
     * num is a primitive float, so it has no null state, unlike the Integer fields.
     */
    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public String getNumUnit() {
        return optString(numUnit);
    }

    public void setNumUnit(String numUnit) {
        this.numUnit = numUnit;
    }

    /**
     * Returns the boxed field directly. If null was passed, unboxing it into an int at the call
     * site throws NullPointerException.
     */
    public Integer getImgId() {
        return imgId;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * The constructor does not set isSelect, so it is false until setSelect is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * This is the only constructor, so every instance needs all nine values up front.
     */
    public BodyFatItemData(String key, String title, String time, String flag, String flagColor, float num, String numUnit, Integer imgId, boolean isShow) {
        this.key = key;
        this.title = title;
        this.time = time;
        this.flag = flag;
        this.flagColor = flagColor;
        this.num = num;
        this.numUnit = numUnit;
        this.imgId = imgId;
        this.isShow = isShow;
    }
}
