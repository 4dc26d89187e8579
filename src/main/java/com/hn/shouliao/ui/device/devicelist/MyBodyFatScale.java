/*
 * Groups a DeviceVo with a display name and an int icon value; the name is read through optString,
 * and the other two are returned as stored.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class MyBodyFatScale extends BaseBean {
    private DeviceVo deviceVo;// 设备信息
    private String name;
    private int IconImg;

    public DeviceVo getDeviceVo() {
        return deviceVo;
    }

    public void setDeviceVo(DeviceVo deviceVo) {
        this.deviceVo = deviceVo;
    }

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconImg() {
        return IconImg;
    }

    public void setIconImg(int iconImg) {
        IconImg = iconImg;
    }

    public MyBodyFatScale(DeviceVo deviceVo, String name, int iconImg) {
        this.deviceVo = deviceVo;
        this.name = name;
        IconImg = iconImg;
    }

    /**
     * Leaves deviceVo null, so getDeviceVo returns null for objects built this way; there is no
     * no-argument constructor.
     */
    public MyBodyFatScale(String name, int iconImg) {
        this.name = name;
        IconImg = iconImg;
    }
}
