package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.constant.Constants;

public class Attachments extends BaseBean {
    private Integer id;
    private Integer content_id;
    private String file_url;
    private Integer type;
    private String create_time;
    private String update_time;
    private Integer sort;

    public Attachments() {
    }

    public Integer getId() {
        return optInteger(this.id);
    }

    public Integer getContent_id() {
        return optInteger(this.content_id);
    }

    /**
     * Rewrites the stored field on read. A value without the substring "https:" or "http:" anywhere
     * gets Constants.SP_CDN prepended, so "a/b.png" becomes SP_CDN + "a/b.png".
     */
    public String getFile_url() {
        // Null is left alone. Once prefixed, the value contains "https:" or "http:", so later
        // calls return it unchanged.
        if (file_url != null && !file_url.contains("https:") && !file_url.contains("http:"))
            file_url = Constants.SP_CDN + file_url;
        return optString(this.file_url);
    }

    public Integer getType() {
        return optInteger(this.type);
    }

    public String getCreate_time() {
        return optString(this.create_time);
    }

    public String getUpdate_time() {
        return optString(this.update_time);
    }

    public Integer getSort() {
        return optInteger(this.sort);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setContent_id(Integer content_id) {
        this.content_id = content_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
