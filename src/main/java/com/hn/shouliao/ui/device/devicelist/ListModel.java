/*
 * Holds update-dialog options as primitive fields with direct getters and setters and no opt
 * helpers, so a new object reads false for each flag and 0 for each type value.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Settings of the app update dialog: forced or not, dialog style, MD5 check, data source type
 * and background download.
 */
public class ListModel extends BaseBean {

    private boolean forceUpdate;
    private int uiTypeValue;
    private boolean checkFileMD5;
    private int sourceTypeVaule;
    /**
     * The field keeps its is prefix, while the accessors are isAutoUpdateBackground and
     * setAutoUpdateBackground.
     */
    private boolean isAutoUpdateBackground;

    /**
     * Named getForceUpdate rather than isForceUpdate, unlike isAutoUpdateBackground below.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getUiTypeValue() {
        return uiTypeValue;
    }

    public void setUiTypeValue(int uiTypeValue) {
        this.uiTypeValue = uiTypeValue;
    }

    public boolean getCheckFileMD5() {
        return checkFileMD5;
    }

    public void setCheckFileMD5(boolean checkFileMD5) {
        this.checkFileMD5 = checkFileMD5;
    }

    public int getSourceTypeVaule() {
        return sourceTypeVaule;
    }

    public void setSourceTypeVaule(int sourceTypeVaule) {
        this.sourceTypeVaule = sourceTypeVaule;
    }

    public boolean isAutoUpdateBackground() {
        return isAutoUpdateBackground;
    }

    public void setAutoUpdateBackground(boolean autoUpdateBackground) {
        isAutoUpdateBackground = autoUpdateBackground;
    }
}
