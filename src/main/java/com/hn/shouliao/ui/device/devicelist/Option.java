/*
 * Describes one selectable entry: a title, a serial string, an icon URL and an optional action,
 * plus flags for selection, special handling and auto jump, and extra nextJump and image URL
 * strings. String getters pass each field through BaseBean's optString, while the boolean getters
 * return their fields directly. The class declares three constructors and no no-argument one.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class Option extends BaseBean {

    public String getAction() {
        return optString(action);
    }


    public void setAction(String action) {
        this.action = action;
    }

    private String action ;
    private String nextJump ;

    public String getNextJump() {
        return optString(nextJump);
    }


    public void setNextJump(String nextJump) {
        this.nextJump = nextJump;
    }

    /**
     * Starts false by Java default. No constructor sets it, so only setAutoJump changes it.
     */
    private boolean isAutoJump ;

    public boolean isAutoJump() {
        return isAutoJump;
    }


    public void setAutoJump(boolean autoJump) {
        isAutoJump = autoJump;
    }

    private String imgUrl;

    public String getImgUrl() {
        return optString( imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    /**
     * 标题
     */
    private String name;

    private String serialNum;

    private String icnUrl ;

    public String getIcnUrl() {
        return optString(icnUrl);
    }

    private boolean isSelected ;

    private boolean isSpecialOptions;

    /**
     * Leaves out action, nextJump, isAutoJump and imgUrl, so log output from it never shows those
     * values.
     */
    @Override
    public String toString() {
        return "Option{" +
                "name='" + name + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", icnUrl='" + icnUrl + '\'' +
                ", isSelected=" + isSelected +
                ", isSpecialOptions=" + isSpecialOptions +
                '}';
    }

    public Option(String name, String serialNum, String icnUrl, boolean isSelected, boolean isSpecialOptions) {
        this.name = name;
        this.serialNum = serialNum;
        this.icnUrl = icnUrl;
        this.isSelected = isSelected;
        this.isSpecialOptions = isSpecialOptions;
    }

    /**
     * Leaves action null and both flags false, their Java defaults.
     */
    public Option(String name, String serialNum, String icnUrl) {
        this.name = name;
        this.serialNum = serialNum;
        this.icnUrl = icnUrl;
    }
    /**
     * Same as the three-argument form plus action. isSelected and isSpecialOptions stay false.
     */
    public Option(String name, String serialNum, String icnUrl ,String action) {
        this.name = name;
        this.serialNum = serialNum;
        this.icnUrl = icnUrl;
        this.action = action ;
    }

    public String getName() {
        return optString(name);
    }

    public String getSerialNum() {
        return optString(serialNum);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSpecialOptions() {
        return isSpecialOptions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setIcnUrl(String icnUrl) {
        this.icnUrl = icnUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSpecialOptions(boolean specialOptions) {
        isSpecialOptions = specialOptions;
    }
}
