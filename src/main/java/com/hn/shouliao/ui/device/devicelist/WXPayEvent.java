package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * The result of a WeChat payment as WeChat reports it: errCode 0 paid, -1 failed, -2 cancelled.
 */
public class WXPayEvent extends BaseBean {

    private int errCode;
    private String errStr;

    public WXPayEvent(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrStr() {
        return optString(errStr);
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }
}
