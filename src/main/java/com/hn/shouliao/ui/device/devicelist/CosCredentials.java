/*
 * Carries a temporary credential set made of a session token, a temporary id and a temporary key.
 * The getters read each string through optString from BaseBean, and the setters store values
 * unchanged.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class CosCredentials extends BaseBean {

    private String sessionToken;
    private String tmpSecretId;
    private String tmpSecretKey;

    public String getSessionToken() {
        return optString(sessionToken);
    }

    public String getTmpSecretId() {
        return optString(tmpSecretId);
    }

    public String getTmpSecretKey() {
        return optString(tmpSecretKey);
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }
}
