/*
 * Starts and stops an unfiltered, low-latency Bluetooth LE scan that only listens to
 * advertisements and never connects. The adapter and scanner are created lazily from the system
 * Bluetooth service on first use. The single callback object is passed to both startScan and
 * stopScan, because the scanner identifies a running scan by that same instance.
 */
package com.hn.shouliao.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log

@SuppressLint("MissingPermission")
class BleAdvertisingUuidScanner(private val context: Context) {

    private val TAG = "BLE_ADV_UUID"

    // ✅ 获取蓝牙适配器（系统级服务）
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    // ✅ BLE 扫描器对象（不需要连接任何设备）
    private val bleScanner: BluetoothLeScanner by lazy {
        bluetoothAdapter.bluetoothLeScanner
    }

    /**
     * 扫描结果回调：读取广播设备的名称与地址
     */
    private val scanCallback = object : ScanCallback() {
        // Called for each scan result; it reads the advertiser's name, falling back to "Unknown"
        // when none is reported, and its address.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)

            val device = result.device

            val localName = device.name ?: "Unknown"
            val address = device.address
            val model = "eBalance".contains(localName)
        }
    }

    /**
     * ✅ 开始扫描任何后台 BLE 广播（只看广播，不连接任何设备）
     */
    fun startScan() {
        // Scanning is skipped with an error log when Bluetooth is off, and stopScan returns early
        // on the same check.
        if (!bluetoothAdapter.isEnabled) {
            Log.e(TAG, "蓝牙未开启")
            return
        }

        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) // 快速响应
            .build()

        bleScanner.startScan(null, settings, scanCallback) // null 表示扫所有设备
        Log.d(TAG, "开始扫描 BLE 广播（免连接）...")
    }

    /**
     * 停止设备扫描
     */
    fun stopScan() {
        if (!bluetoothAdapter.isEnabled) return
        bleScanner.stopScan(scanCallback)
    }
}
