/*
 * Holds HealthInfo entries keyed by string plus a separate default key, which is read back through
 * optString.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class HealthInfoMsg extends BaseBean {

    /**
     * Starts empty, but the setter can replace it with null, and the getter hands out this same
     * map instance.
     */
    private Map<String, HealthInfo> healthInfoMap = new HashMap<>();
    private String defaultMapKey;

    public Map<String, HealthInfo> getHealthInfoMap() {
        return healthInfoMap;
    }

    public void setHealthInfoMap(Map<String, HealthInfo> healthInfoMap) {
        this.healthInfoMap = healthInfoMap;
    }

    public String getDefaultMapKey() {
        return optString(defaultMapKey);
    }

    public void setDefaultMapKey(String defaultMapKey) {
        this.defaultMapKey = defaultMapKey;
    }
}
