// Stand-in for the scale SDK's Wi-Fi setup failure reasons (com.peng.ppscale.business.ble.configWifi).
package com.peng.ppscale.business.ble.configWifi;

public enum PPConfigWifiAppleStateMenu {
    CONFIG_STATE_ROUTER_FAIL, CONFIG_STATE_REGIST_FAIL, CONFIG_STATE_PASSWORD_ERR, CONFIG_STATE_OTHER_FAIL,
    CONFIG_STATE_LOW_BATTERY_LEVEL, CONFIG_STATE_GET_CONFIG_FAIL
}
