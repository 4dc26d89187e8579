package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Describes one selectable trend range: a name, an optional day count, start and end time strings,
 * and a selected flag. Two constructors differ only in whether the day count is given. The string
 * and Integer getters read through BaseBean opt helpers.
 */
public class BodyFatTrendClass extends BaseBean {
    private String name;
    private Integer dayNum;
    private String start_time;
    private String end_time;
    private boolean isSelect;

    public String getName() {
        return optString(this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * When the four-argument constructor was used, dayNum is null and this returns whatever
     * optInteger yields for null.
     */
    public Integer getDayNum() {
        return optInteger(this.dayNum);
    }

    public void setDayNum(Integer dayNum) {
        this.dayNum = dayNum;
    }

    public String getStart_time() {
        return optString(this.start_time);
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return optString(this.end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Returns the raw flag so a caller can toggle selection through setSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves dayNum unset (null), for ranges given only by start and end times.
     */
    public BodyFatTrendClass(String name, String start_time, String end_time, boolean isSelect) {
        this.name = name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.isSelect = isSelect;
    }

    /**
     * Sets all five fields, including the day count.
     */
    public BodyFatTrendClass(String name, Integer dayNum, String start_time, String end_time, boolean isSelect) {
        this.name = name;
        this.dayNum = dayNum;
        this.start_time = start_time;
        this.end_time = end_time;
        this.isSelect = isSelect;
    }
}
