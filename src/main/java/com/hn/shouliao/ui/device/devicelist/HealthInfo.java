/*
 * Describes one message payload, tagged with a Type enum value, with an Android Uri, text fields
 * such as title, name, txt, strongText and action, image and cover URLs, a key and a next-jump
 * string, an auto-jump flag, a voice length and a list of Option choices. String and number
 * getters go through optString or optInteger from BaseBean, and isAutoJump goes through
 * optBoolean. getType and getUriPath return their fields raw, and getOptionList creates its list
 * on demand.
 */
package com.hn.shouliao.ui.device.devicelist;

import android.net.Uri;

import com.hn.shouliao.app.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HealthInfo extends BaseBean {
    private Type type;

    /**
     * Has no opt wrapping, so getUriPath returns null until setUriPath stores a Uri.
     */
    private Uri uriPath;

    private String title;
    private String name;
    private String txt;
    private boolean isAutoJump;
    private String imgUrl;
    private String nextJump;
    private String key;
    private String cover;
    private String strongText;
    private String action;
    /**
     * Starts null. It is created by getOptionList the first time it is read, if no list has been
     * set.
     */
    private List<Option> optionList;

    private Integer voiceLength;

    public Integer getVoiceLength() {
        return optInteger(voiceLength);
    }

    public void setVoiceLength(Integer voiceLength) {
        this.voiceLength = voiceLength;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Uri getUriPath() {
        return uriPath;
    }

    public void setUriPath(Uri uriPath) {
        this.uriPath = uriPath;
    }

    public String getTitle() {
        return optString(title);
    }

    public String getName() {
        return optString(name);
    }

    public String getTxt() {
        return optString(txt);
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    /**
     * Passes the primitive boolean through optBoolean, and the field itself starts as false.
     */
    public boolean isAutoJump() {
        return optBoolean(isAutoJump);
    }

    public String getImgUrl() {
        return optString(imgUrl);
    }

    public String getNextJump() {
        return optString(nextJump);
    }

    public String getAction() {
        return optString(action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getKey() {
        return optString(key);
    }

    public String getCover() {
        return optString(cover);
    }

    public String getStrongText() {
        return optString(strongText);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAutoJump(boolean autoJump) {
        isAutoJump = autoJump;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNextJump(String nextJump) {
        this.nextJump = nextJump;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setStrongText(String strongText) {
        this.strongText = strongText;
    }

    /**
     * Stores the new ArrayList in the field, so options added to the returned list stay on this
     * object, and later calls return that same list.
     */
    public List<Option> getOptionList() {
        if (optionList == null)
            optionList = new ArrayList<>();
        return optionList;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    /**
     * Lists the nine payload kinds that getType can return. getType can also return null, because
     * the type field starts unset.
     */
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM, COMBINE
    }

}
