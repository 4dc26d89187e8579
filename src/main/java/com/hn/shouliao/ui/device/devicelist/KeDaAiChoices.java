/*
 * Pairs an Integer index with one KeDaAiChoicesMessage; the index goes through optInteger and the
 * message is returned as stored, possibly null.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class KeDaAiChoices extends BaseBean {

    private Integer index;
    private KeDaAiChoicesMessage message;

    public Integer getIndex() {
        return optInteger(index);
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public KeDaAiChoicesMessage getMessage() {
        return message;
    }

    public void setMessage(KeDaAiChoicesMessage message) {
        this.message = message;
    }
}
