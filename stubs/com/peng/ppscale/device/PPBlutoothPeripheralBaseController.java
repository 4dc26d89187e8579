// Stand-in for the scale SDK's peripheral controllers' common part (com.peng.ppscale.device): connects to a scale by its
// address over Android's Bluetooth GATT API and reports the states through PPBleStateInterface on the main thread.
package com.peng.ppscale.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.ppbase.PPDeviceModel;
import com.peng.ppscale.business.ble.listener.PPBleStateInterface;
import com.peng.ppscale.business.state.PPBleSwitchState;
import com.peng.ppscale.business.state.PPBleWorkState;

public abstract class PPBlutoothPeripheralBaseController {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PPBleStateInterface listener;
    private PPDeviceModel device;
    private BluetoothGatt gatt;
    private boolean connected;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) return;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                report(PPBleWorkState.PPBleWorkStateConnected);
                try {
                    g.discoverServices();
                } catch (SecurityException e) {
                    report(PPBleWorkState.PPBleWorkStateConnectFailed);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean was = connected;
                release();
                report(was ? PPBleWorkState.PPBleWorkStateDisconnected : PPBleWorkState.PPBleWorkStateConnectFailed);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (g == gatt && status == BluetoothGatt.GATT_SUCCESS) report(PPBleWorkState.PPBleWorkStateWritable);
        }
    };

    /** Ends the search for scales; the listener hears that the search was cancelled. */
    public void stopSeach() {
        report(PPBleWorkState.PPBleStateSearchCanceled);
    }

    /** Connects to deviceModel (by its address); progress goes to stateInterface. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void startConnect(PPDeviceModel deviceModel, PPBleStateInterface stateInterface) {
        release();
        listener = stateInterface;
        device = deviceModel;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (listener != null) {
                PPBleStateInterface l = listener;
                main.post(() -> l.monitorBluetoothSwitchState(PPBleSwitchState.PPBleSwitchStateOff));
            }
            report(PPBleWorkState.PPBleWorkStateConnectFailed);
            return;
        }
        String mac = deviceModel == null || deviceModel.getDeviceMac() == null ? "" : deviceModel.getDeviceMac().toUpperCase();
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            report(PPBleWorkState.PPBleWorkStateConnectFailed);
            return;
        }
        report(PPBleWorkState.PPBleWorkStateConnecting);
        try {
            // The Context argument is not read by connectGatt.
            gatt = adapter.getRemoteDevice(mac).connectGatt(null, false, callback);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) report(PPBleWorkState.PPBleWorkStateConnectFailed);
    }

    /** Drops the connection, if any; the listener hears Disconnected. */
    public void disConnect() {
        boolean had = gatt != null;
        release();
        if (had) report(PPBleWorkState.PPBleWorkStateDisconnected);
    }

    @SuppressWarnings("MissingPermission")
    private void release() {
        BluetoothGatt g = gatt;
        gatt = null;
        connected = false;
        if (g == null) return;
        try {
            g.disconnect();
            g.close();
        } catch (SecurityException ignored) {
            // Without the connect permission there is no connection to drop either.
        }
    }

    private void report(PPBleWorkState state) {
        PPBleStateInterface l = listener;
        PPDeviceModel d = device;
        if (l != null) main.post(() -> l.monitorBluetoothWorkState(state, d));
    }
}
