/*
 * Same shape as KeDaAiChoices except that the message sits in a field named delta, marked as a
 * stream message; the index is read through optInteger.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class KeDaAiChoicesStream extends BaseBean {

    private Integer index;
    private KeDaAiChoicesMessage delta;//流消息


    public Integer getIndex() {
        return optInteger(index);
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public KeDaAiChoicesMessage getDelta() {
        return delta;
    }

    public void setDelta(KeDaAiChoicesMessage delta) {
        this.delta = delta;
    }
}
