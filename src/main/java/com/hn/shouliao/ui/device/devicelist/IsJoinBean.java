package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Whether the user has joined the activity (result) and the id of that join (cid).
 */
public class IsJoinBean extends BaseBean {

    private Boolean result;
    private Integer cid;

    public boolean getResult() {
        return optBoolean(result);
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    /**
     * Returned as stored, so it is null when the user has not joined.
     */
    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }
}
