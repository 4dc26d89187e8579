package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Carries app update details: whether the event comes from settings, a force-update code, the new
 * version string and notes, its size, and a download URL. The single constructor fills every
 * field. Getters read through BaseBean opt helpers.
 */
public class AppUpdateEvent extends BaseBean{

    /**
     * These initial values never survive construction, because the only constructor assigns both
     * fields from its arguments.
     */
    private boolean isSetting = false;
    /**
     * The force-update flag is an Integer code rather than a boolean. A caller may pass null,
     * which the getter hands to optInteger.
     */
    private Integer isForceUpdate = 0;
    private String newVersion,newVersionInfo;
    private Long newVersionSize;
    private String updateUrl;

    public AppUpdateEvent(boolean isSetting, Integer isForceUpdate, String newVersion, String newVersionInfo, Long newVersionSize, String updateUrl) {
        this.isSetting = isSetting;
        this.isForceUpdate = isForceUpdate;
        this.newVersion = newVersion;
        this.newVersionInfo = newVersionInfo;
        this.newVersionSize = newVersionSize;
        this.updateUrl = updateUrl;
    }

    /**
     * The primitive field is boxed and passed to optBoolean, so the result depends on BaseBean's
     * helper and not just the field.
     */
    public boolean isSetting() {
        return optBoolean(this.isSetting);
    }

    public Integer getIsForceUpdate() {
        return optInteger(this.isForceUpdate);
    }

    public String getNewVersion() {
        return optString(this.newVersion);
    }

    public String getNewVersionInfo() {
        return optString(this.newVersionInfo);
    }

    /**
     * The size goes through optLong, matching the boxed Long field that the constructor may
     * receive as null.
     */
    public Long getNewVersionSize() {
        return optLong(this.newVersionSize);
    }

    public String getUpdateUrl() {
        return optString(this.updateUrl);
    }

    public void setSetting(boolean setting) {
        isSetting = setting;
    }

    public void setIsForceUpdate(Integer isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setNewVersionInfo(String newVersionInfo) {
        this.newVersionInfo = newVersionInfo;
    }

    public void setNewVersionSize(Long newVersionSize) {
        this.newVersionSize = newVersionSize;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
