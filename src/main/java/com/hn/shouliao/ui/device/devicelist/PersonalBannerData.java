/*
 * Holds one page of MyDataInfo entries along with total, per-page, current-page and last-page
 * counters. The counters are read through optInteger, while the list is returned as the same
 * reference that setData stored.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

public class PersonalBannerData extends BaseBean {

    private Integer total; //大小

    private Integer per_page;//每页个数

    private Integer current_page;//当前页

    private Integer last_page;//最后页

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

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's data. It
     * is null until setData runs.
     */
    public List<MyDataInfo> getData() {
        return data;
    }

    private List<MyDataInfo> data ;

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
