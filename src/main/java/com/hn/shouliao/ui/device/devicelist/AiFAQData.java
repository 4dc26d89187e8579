package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

/**
 * Holds one page of a paged result. It keeps a total count, the page size, the current and last
 * page numbers, and a list of MyDataInfo items. The four count fields are read through optInteger.
 * The list is returned as the stored reference.
 */
public class AiFAQData extends BaseBean {
    private Integer total;
    private Integer per_page;
    private Integer current_page;
    private Integer last_page;
    private List<MyDataInfo> data;

    public AiFAQData() {
    }

    public Integer getTotal() {
        return optInteger(this.total);
    }

    public Integer getPer_page() {
        return optInteger(this.per_page);
    }

    public Integer getCurrent_page() {
        return optInteger(this.current_page);
    }

    public Integer getLast_page() {
        return optInteger(this.last_page);
    }

    /**
     * Unlike the other getters, this one uses no opt helper. It returns the field itself, so the
     * result is null until setData runs, and changes to the returned list change this object's
     * list.
     */
    public List<MyDataInfo> getData() {
        return this.data;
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

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setData(List<MyDataInfo> data) {
        this.data = data;
    }
}
