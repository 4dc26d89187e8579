/*
 * Describes one selectable goal option, with a title, a description, an icon resource id, a
 * selection flag, an ad title and image, and a type_key. It has no no-argument constructor. The
 * three constructors each fill more fields, and any field a constructor skips stays null until its
 * setter is called. String getters pass through optString, while iconId and isSelect are returned
 * raw.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class FatLossPurpose extends BaseBean {
    private String title;
    private String des;
    private int iconId;
    private boolean isSelect;
    private String im_ads_title;
    private String im_ads_img;
    private String type_key;

    public String getType_key() {
        return optString(type_key);
    }

    public void setType_key(String type_key) {
        this.type_key = type_key;
    }

    public String getIm_ads_title() {
        return optString(im_ads_title);
    }

    public void setIm_ads_title(String im_ads_title) {
        this.im_ads_title = im_ads_title;
    }

    public String getIm_ads_img() {
        return optString(im_ads_img);
    }

    public void setIm_ads_img(String im_ads_img) {
        this.im_ads_img = im_ads_img;
    }

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return optString(des);
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isSelect() {
        return isSelect;
    }
    /**
     * Returns the same field as isSelect(), so the two accessors cannot disagree.
     */
    public boolean getSelect() { return isSelect; } // Kotlin callers also write `.select`

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves type_key, im_ads_title and im_ads_img null.
     */
    public FatLossPurpose(String title, String des, int iconId, boolean isSelect) {
        this.title = title;
        this.des = des;
        this.iconId = iconId;
        this.isSelect = isSelect;
    }

    /**
     * Sets the ad title and image, but type_key stays null.
     */
    public FatLossPurpose(String title, String des, int iconId, boolean isSelect, String im_ads_title, String im_ads_img) {
        this.title = title;
        this.des = des;
        this.iconId = iconId;
        this.isSelect = isSelect;
        this.im_ads_title = im_ads_title;
        this.im_ads_img = im_ads_img;
    }

    /**
     * Is the only constructor that sets type_key, which is its first argument, ahead of title.
     */
    public FatLossPurpose(String type_key,String title, String des, int iconId, boolean isSelect, String im_ads_title, String im_ads_img) {
        this.type_key = type_key;
        this.title = title;
        this.des = des;
        this.iconId = iconId;
        this.isSelect = isSelect;
        this.im_ads_title = im_ads_title;
        this.im_ads_img = im_ads_img;
    }
}
