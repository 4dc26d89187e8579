// Stand-in for the scale SDK's Wi-Fi setup listener (com.peng.ppscale.business.ble.configWifi): what the app implements.
package com.peng.ppscale.business.ble.configWifi;

import com.dornenex.ppbase.PPDeviceModel;

public interface PPConfigWifiInfoInterface {
    void monitorConfigSn(String sn, PPDeviceModel deviceModel);

    void monitorConfigSsid(String ssid, PPDeviceModel deviceModel);

    void monitorConfigPassword(String password, PPDeviceModel deviceModel);

    void monitorModifyServerDomainSuccess();

    void getDeviceDomainSuccess(String domain);

    void monitorConfigFail(PPConfigWifiAppleStateMenu state);
}
