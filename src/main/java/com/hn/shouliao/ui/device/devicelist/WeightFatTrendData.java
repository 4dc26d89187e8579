/*
 * A page of weighing records held as plain fields with getters and setters. Each of the four
 * paging counters passes through BaseBean's optInteger on the way out, so what a missing counter
 * reads as is decided there. The row list is handed back exactly as it was set.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

/**
 * One page of weighing records: the counters total, per_page, current_page and last_page and the
 * BodyFatInfo rows in data, which is null until set.
 */
public class WeightFatTrendData extends BaseBean {

    private Integer total;
    private Integer per_page;
    private Integer current_page;
    private Integer last_page;
    private List<BodyFatInfo> data;

    public Integer getTotal() {
        return optInteger(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getPer_page() {
        return optInteger(per_page);
    }

    public void setPer_page(Integer per_page) {
        this.per_page = per_page;
    }

    public Integer getCurrent_page() {
        return optInteger(current_page);
    }

    public void setCurrent_page(Integer current_page) {
        this.current_page = current_page;
    }

    public Integer getLast_page() {
        return optInteger(last_page);
    }

    public void setLast_page(Integer last_page) {
        this.last_page = last_page;
    }

    /**
     * The stored list itself is returned, so a caller that changes it changes this page too.
     */
    public List<BodyFatInfo> getData() {
        return data;
    }

    public void setData(List<BodyFatInfo> data) {
        this.data = data;
    }
}
