package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

/**
 * One page of GoodsInfoItem rows with the counters total, per_page, current_page and last_page.
 */
public class GoodsLintData extends BaseBean {

    private Integer total;
    private Integer per_page;
    private Integer current_page;
    private Integer last_page;
    private List<GoodsInfoItem> data;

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
        return  optInteger(last_page);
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
     * The list is returned as stored, not through an opt helper, so callers must handle a null
     * list.
     */
    public List<GoodsInfoItem> getData() {
        return data;
    }

    public void setData(List<GoodsInfoItem> data) {
        this.data = data;
    }

}
