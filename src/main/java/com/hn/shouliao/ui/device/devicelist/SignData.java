package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * The stored sign-in JSON read back for the sign-in dialog: the running sign-in day.
 */
public class SignData extends BaseBean {

    private Integer day_id;

    public Integer getDay_id() {
        return optInteger(day_id, 1);
    }

    public void setDay_id(Integer day_id) {
        this.day_id = day_id;
    }
}
