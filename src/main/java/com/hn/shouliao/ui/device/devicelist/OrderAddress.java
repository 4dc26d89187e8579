/*
 * Holds the address that an order carries, and each getter passes its field through optString.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * The delivery address stored on an order (name, telephone, address).
 */
public class OrderAddress extends BaseBean {

    /**
     * UserOrderInfo.getAddress returns this object as stored, so the whole address can be null
     * even though its fields read through optString.
     */
    private String name;
    private String telephone;
    private String address;

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return optString(telephone);
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return optString(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
