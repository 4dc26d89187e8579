package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * A weekday tab of the meal plan: its label, its number (1 Monday to 7 Sunday) and whether it is
 * the selected one.
 */
public class WeekDay extends BaseBean {

    private String name;
    private int day;
    private boolean isSelect;

    public WeekDay(String name, int day, boolean isSelect) {
        this.name = name;
        this.day = day;
        this.isSelect = isSelect;
    }

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
