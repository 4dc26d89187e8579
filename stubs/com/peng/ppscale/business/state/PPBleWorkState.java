// Stand-in for the scale SDK's search / connection states (com.peng.ppscale.business.state).
package com.peng.ppscale.business.state;

public enum PPBleWorkState {
    PPBleWorkStateSearching, PPBleWorkStateCanBeConnected, PPBleWorkSearchTimeOut, PPBleStateSearchCanceled,
    PPBleWorkStateConnecting, PPBleWorkStateConnected, PPBleWorkStateWritable, PPBleWorkStateConnectFailed,
    PPBleWorkStateDisconnected
}
