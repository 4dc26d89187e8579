package com.hn.shouliao.ui.device.devicelist;

import com.dornenex.ppbase.PPDeviceModel;
import com.hn.shouliao.app.BaseBean;

/**
 * A scale found by the Bluetooth scan: its advertised name, signal strength, Bluetooth device
 * type and MAC address. The SDK device model is built from the address and name when first asked
 * for, and is not serialized with the rest.
 */
public class DeviceVo extends BaseBean {

    private String deviceName;
    private int rssi;
    private int type;
    private String address;
    private transient PPDeviceModel deviceModel;

    public DeviceVo(String deviceName, int rssi, int type, String address) {
        this.deviceName = deviceName;
        this.rssi = rssi;
        this.type = type;
        this.address = address;
    }

    public String getDeviceName() {
        return optString(deviceName);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return optString(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PPDeviceModel getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = new PPDeviceModel(getAddress(), getDeviceName());
        }
        return deviceModel;
    }

    public void setDeviceModel(PPDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
}
