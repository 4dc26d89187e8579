package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * A goods category (id, name). isSelect is local state of the category tabs.
 */
public class GoodsClassInfo extends BaseBean {

    private Integer id;
    private String name;
    private boolean isSelect;

    public Integer getId() {
        return optInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
