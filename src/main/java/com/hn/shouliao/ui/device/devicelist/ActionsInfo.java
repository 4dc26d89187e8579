/*
 * Holds a key and an action string. Each getter passes its field through BaseBean's optString on
 * every read, and each setter stores its argument unchanged.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class ActionsInfo extends BaseBean {
    private String key;
    private String action;

    public String getKey() {
        return optString(this.key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAction() {
        return optString(this.action);
    }

    public void setAction(String action) {
        this.action = action;
    }

}
