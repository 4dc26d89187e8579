// Stand-in for the scale SDK's Bluetooth state listener (com.peng.ppscale.business.ble.listener).
package com.peng.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.peng.ppscale.business.state.PPBleSwitchState;
import com.peng.ppscale.business.state.PPBleWorkState;

public abstract class PPBleStateInterface {
    /** Search / connection progress of the scale deviceModel. */
    public abstract void monitorBluetoothWorkState(PPBleWorkState state, PPDeviceModel deviceModel);

    /** The phone's Bluetooth was found on or off. */
    public abstract void monitorBluetoothSwitchState(PPBleSwitchState state);
}
