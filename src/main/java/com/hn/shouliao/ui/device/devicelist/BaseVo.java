package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * The sign-in payload: whether today is signed (sign) and the running sign-in day (day_id).
 */
public class BaseVo extends BaseBean {

    private Boolean sign;
    private Integer day_id;

    public boolean getSign() {
        return optBoolean(sign);
    }

    public void setSign(Boolean sign) {
        this.sign = sign;
    }

    public Integer getDay_id() {
        return optInteger(day_id);
    }

    public void setDay_id(Integer day_id) {
        this.day_id = day_id;
    }
}
