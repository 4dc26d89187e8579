/*
 * Holds the activity list and its entries. getList puts an empty list in place of a missing one,
 * and each entry's getters unwrap its boxed fields through BaseBean's opt helpers.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home activity list: each entry has its display order, activity id and time window.
 */
public class ActivityListVo extends BaseBean {

    private List<ActivityItem> list;

    /**
     * Never null: a missing list reads as an empty one.
     */
    public List<ActivityItem> getList() {
        // The created list is stored in the field, so entries added to the returned list stay on
        // this object.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Setting null is allowed, and the next getList then creates a fresh empty list.
     */
    public void setList(List<ActivityItem> list) {
        this.list = list;
    }

    /**
     * The fields keep snake_case names while the accessors use camel case, as getStartTime does
     * for start_time.
     */
    public static class ActivityItem extends BaseBean {

        private Integer order;
        private Integer aid;
        private String start_time;
        private String end_time;

        public int getOrder() {
            return optInteger(order);
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public int getAid() {
            return optInteger(aid);
        }

        public void setAid(Integer aid) {
            this.aid = aid;
        }

        public String getStartTime() {
            return optString(start_time);
        }

        public void setStartTime(String startTime) {
            this.start_time = startTime;
        }

        public String getEndTime() {
            return optString(end_time);
        }

        public void setEndTime(String endTime) {
            this.end_time = endTime;
        }
    }
}
