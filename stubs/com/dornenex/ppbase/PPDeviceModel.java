// Stand-in for the scale SDK's device record (com.dornenex.ppbase): address, name, calculation and function type.
package com.dornenex.ppbase;

import java.io.Serializable;

public class PPDeviceModel implements Serializable {
    private final String deviceMac;
    private final String deviceName;
    private PPScaleDefine.PPDeviceCalcuteType deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate;
    /** Bit set of the scale's functions (see PPScaleHelper for the Wi-Fi bit). */
    private int deviceFuncType;

    public PPDeviceModel(String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceMac() { return deviceMac; }

    public PPScaleDefine.PPDeviceCalcuteType getDeviceCalcuteType() { return deviceCalcuteType; }

    public void setDeviceCalcuteType(PPScaleDefine.PPDeviceCalcuteType type) { deviceCalcuteType = type; }

    public int getDeviceFuncType() { return deviceFuncType; }

    @Override
    public String toString() {
        return "PPDeviceModel{mac=" + deviceMac + ", name=" + deviceName + ", calcuteType=" + deviceCalcuteType
                + ", funcType=" + deviceFuncType + "}";
    }
}
