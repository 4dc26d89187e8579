package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Posted when the home bottom bar selects a page; position is the page index from 0.
 */
public class TabPageSelectedEvent extends BaseBean {

    private int position;

    public TabPageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
