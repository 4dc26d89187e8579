/*
 * Has the same paging shape as PersonalBannerData: total, per_page, current_page and last_page
 * counters plus a MyDataInfo list. The counters are read through optInteger and the list is
 * returned as stored. Unlike PersonalBannerData, it adds a toString for logging.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

public class ServiceData extends BaseBean {


    /**
     * Prints the raw fields, not the optInteger results, so unset counters show as null. The data
     * part depends on the list's own toString and on MyDataInfo's.
     */
    @Override
    public String toString() {
        return "ServiceData{" +
                "total=" + total +
                ", per_page=" + per_page +
                ", current_page=" + current_page +
                ", last_page=" + last_page +
                ", data=" + data +
                '}';
    }

    private Integer total;

    private Integer per_page;

    private Integer current_page;

    private Integer last_page;

    private List<MyDataInfo> data ;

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
     * Hands back the list reference itself, so a caller's edits show up in this object.
     */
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
