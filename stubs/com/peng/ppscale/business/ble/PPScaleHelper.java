// Stand-in for the scale SDK's capability helper (com.peng.ppscale.business.ble): reads a scale's function bits.
package com.peng.ppscale.business.ble;

public class PPScaleHelper {
    /** The bit of PPDeviceModel.deviceFuncType a Wi-Fi capable scale sets. */
    public static final int FUNC_TYPE_WIFI = 1 << 2;

    public static boolean isFuncTypeWifi(Integer deviceFuncType) {
        return deviceFuncType != null && (deviceFuncType & FUNC_TYPE_WIFI) != 0;
    }
}
