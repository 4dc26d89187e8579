/*
 * Page of MyDataInfo items with its paging counters: total, per_page, current_page and last_page
 * are each read through optInteger, while the item list is returned as stored.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

public class KnowledgeData extends BaseBean {

    private Integer total;
    private Integer per_page;
    private Integer current_page;
    private Integer last_page;
    /**
     * Not replaced when null, unlike MyDataInfo's attachments, so callers must check for null
     * before iterating.
     */
    private List<MyDataInfo> data;

    public Integer getTotal() {
        return optInteger(total);
    }

    public Integer getPer_page() {
        return optInteger(per_page);
    }

    public Integer getCurrent_page() {
        return optInteger(current_page);
    }

    public Integer getLast_page() {
        return optInteger(last_page);
    }

    public List<MyDataInfo> getData() {
        return data;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setPer_page(Integer per_page) {
        this.per_page = per_page;
    }

    public void setCurrent_page(Integer current_page) {
        this.current_page = current_page;
    }

    public void setLast_page(Integer last_page) {
        this.last_page = last_page;
    }

    public void setData(List<MyDataInfo> data) {
        this.data = data;
    }
}
