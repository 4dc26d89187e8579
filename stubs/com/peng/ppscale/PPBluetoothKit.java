// Stand-in for the scale SDK's Bluetooth entry point (com.peng.ppscale): whether the phone's Bluetooth is on,
// and the sink the kit writes its log lines to.
package com.peng.ppscale;

import android.bluetooth.BluetoothAdapter;

import com.dornenex.ppbase.util.OnLogCallBack;

public class PPBluetoothKit {
    private static volatile OnLogCallBack sLogCallBack;

    /** Sets where the kit's log lines go (null: nowhere). */
    public static void setDebugLogCallBack(OnLogCallBack callBack) {
        sLogCallBack = callBack;
    }

    /** True when the device has a Bluetooth adapter and it is switched on. */
    @SuppressWarnings("deprecation")
    public static boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean opened = adapter != null && adapter.isEnabled();
        OnLogCallBack log = sLogCallBack;
        if (log != null) {
            log.logd("PPBluetoothKit", "bluetooth opened: " + opened);
        }
        return opened;
    }
}
