/*
 * Two-string message of role and content, both read back through optString rather than as raw
 * fields.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class KeDaAiChoicesMessage extends BaseBean {

    private String role;
    private String content;

    public String getRole() {
        return optString(role);
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return optString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
