/*
 * Scans for Bluetooth LE bathroom scales, picks out advertisements whose device name suggests a
 * scale, and reads a weight marker straight from the raw advertisement bytes. Scan results flow
 * from scanCb to the registered ScaleBleManagerListener. The listener is told when a scale is
 * seen, when a weight-bearing packet arrives, and when scanning stops. A separate GATT path
 * (connectScale, then gattCallback, then enableNotification) connects to a device and subscribes
 * to notifications on a fixed service and characteristic. The mBluetoothGatt field is the single
 * open connection shared by that path and release().
 */
package com.hn.shouliao.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.hjq.toast.ToastUtils
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.DeviceVo

import java.util.UUID

import timber.log.Timber

class ScaleBleManager(private val mContext: Context) {
    private var bleManagerListener: ScaleBleManagerListener? = null

    private val TAG = "ScaleBle"
    private var isRunSelect=true
    private var isScanning = false
    private val bluetoothManager by lazy { mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    /**
     * The getter re-reads the adapter's scanner on each access. It can yield null, for example
     * while Bluetooth is off, which turns the ?. scan calls into no-ops.
     */
    private val bleScanner get() = bluetoothManager.adapter.bluetoothLeScanner
    private var mBluetoothGatt: BluetoothGatt? = null
    /**
     * Runs on the main looper, so the scan timeout's stopScan() and its listener callback fire on
     * the UI thread.
     */
    private val scanHandler = Handler(Looper.getMainLooper())
    private val stopScanRunnable = Runnable { stopScan() }

    val SERVICE_UUID_181B: UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
    val SERVICE_UUID_181D: UUID = UUID.fromString("0000181D-0000-1000-8000-00805F9B34FB")
    val SERVICE_UUID_FFE0: UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")
    val CHAR_WEIGHT_2A9D: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")

    val DESC_CLIENT_CONFIG: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")


    fun setScaleBleManagerListener(listener: ScaleBleManagerListener?) {
        this.bleManagerListener = listener
    }

    fun startScanScale() {
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        // Null filters mean every nearby advertiser is reported, and the name filtering happens in
        // scanCb instead.
        bleScanner?.startScan(null,settings,scanCb)
        Timber.d("${TAG}开始扫描体脂秤...")
        // 26 秒后停止扫描
        scanHandler.removeCallbacks(stopScanRunnable)
        scanHandler.postDelayed(stopScanRunnable, 26_000L)
    }

    fun stopScan() {
        // Cancels the pending timeout so that a manual stop does not trigger a second stopScan and
        // listener call later.
        scanHandler.removeCallbacks(stopScanRunnable)
        bleScanner?.stopScan(scanCb)
        Timber.d("${TAG}停止扫描")
        if (ValueUtils.isNotEmpty(bleManagerListener)) {
            bleManagerListener?.stopScan()
        }
    }

    private fun connectScale(device: BluetoothDevice) {
        // Closing the previous connection before opening a new one keeps at most one GATT client
        // held in mBluetoothGatt.
        mBluetoothGatt?.close()
        mBluetoothGatt = null

        // On API 23 and above the transport is forced to LE, so a dual-mode device is not reached
        // over classic Bluetooth.
        mBluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(mContext, false, gattCallback)
        }
    }
    private val scanCb = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)

        }
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.let {
            val device = result.device
            val rssi = result.rssi
            val deviceType = device.type
            val address = device.address
            val deviceName = device.name ?: ""

            if (ValueUtils.isNotEmpty(bleManagerListener)) {
                // Fires for every advertisement received, including those from devices that are
                // not scales.
                bleManagerListener?.startScanScale()
            }

            val scanRecord = result.scanRecord

            scanRecord?.bytes?.let { scanData ->
                if (deviceName.contains("eBalance", true)||deviceName.contains("体脂", true)||deviceName.contains("体重", true)) {
                    val deviceVo = DeviceVo(deviceName, rssi, deviceType, address)
                    if (ValueUtils.isNotEmpty(bleManagerListener)) {
                        bleManagerListener?.findDeviceVoScale(deviceVo)
                    }
                    Timber.d("${TAG}处理数据：" + device.name + " " + device.address)

                    val scanDataHex = ScanRecordUtil.bytesToHex(scanData).toString()
                    Timber.d("${TAG}数据：$scanDataHex")
                    if (ValueUtils.isStrNotEmpty(scanDataHex)) {
                        // Requires a hex string of at least 29 characters. The first 29 are kept
                        // and passed on as the weight value.
                        val bluetoothAddress =  scanDataHex.substring(0,29)
                        val bytesToHexString = bluetoothAddress.substring(8,16)
                        // For example, if characters 8 to 15 are "11940A32", the packet contains
                        // "1194" and no "0000", so weightUuid is called. If they are "11940000",
                        // the else branch logs it as zero weight.
                        if (bytesToHexString.contains("1194", ignoreCase = false) && !bytesToHexString.contains("0000", ignoreCase = false)) {
                            Timber.d("${TAG}数据 我的体重是：$bluetoothAddress")
                            // isRunSelect records whether the most recent matching packet passed
                            // the weight check.
                            isRunSelect = true;
                            if (ValueUtils.isNotEmpty(bleManagerListener)) {
                                bleManagerListener?.weightUuid(bluetoothAddress,deviceVo)
                            }
                        } else {
                            Timber.d("${TAG}数据 体重为0：$bytesToHexString")
                            isRunSelect = false;
                        }
                    }
                }
            }
        }}}

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    Timber.d("${TAG}体脂秤连接成功，开始发现服务")
                    // Service discovery must finish before characteristics exist to subscribe to.
                    // onServicesDiscovered continues from here.
                    gatt?.discoverServices()
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    Timber.d("${TAG}体脂秤断开连接")
                    // Closes the stored client, not the callback's gatt argument, and clears the
                    // field so release() does not close it again.
                    mBluetoothGatt?.close()
                    mBluetoothGatt = null
                }

            }

        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // A failed discovery returns early, and no notification is enabled.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }

           Timber.d("${TAG}服务发现完成，开启体重通知")
            gatt?.services?.forEach { service ->
                service.characteristics.forEach { ch ->
                    Timber.d("${TAG}服务发现完成，开启体重通知uuid ${ch.uuid}")
                    // Called once per characteristic of every service, so the same subscription
                    // below is repeated that many times.
                    enableNotification(gatt, ch)
                }
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            super.onCharacteristicChanged(gatt, characteristic)
            val value = characteristic?.value
            ToastUtils.show("当前体重：$value ")
            Timber.d("${TAG}当前体重：$value ")
        }
    }
    private fun enableNotification(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // Looks up the service and characteristic by the fixed UUIDs rather than by the
        // characteristic passed in.
        val notifyChar = gatt.getService(SERVICE_UUID_FFE0)
            .getCharacteristic(CHAR_WEIGHT_2A9D)
        Timber.d("${TAG}服务发现完成，特征都注册通知 ${notifyChar.uuid}")
        gatt.setCharacteristicNotification(notifyChar, true)
        // setCharacteristicNotification only enables delivery on the phone side. Writing
        // ENABLE_NOTIFICATION_VALUE to the 0x2902 client configuration descriptor asks the scale
        // itself to send notifications, which arrive in onCharacteristicChanged.
        notifyChar.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))?.let { descriptor ->
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
        }
    }
    private fun parseScaleData(data: ByteArray) {
        ToastUtils.show("当前体重：$data ")
        if (data.size >= 3) {
            ToastUtils.show("当前体重：$data ")
            Timber.d("${TAG}当前体重：$data ")
        }
    }
    fun release() {
        // Also triggers the listener's stopScan callback through stopScan().
        stopScan()
        mBluetoothGatt?.close()
        mBluetoothGatt = null
    }


    interface ScaleBleManagerListener {
        fun findDeviceVoScale(device: DeviceVo)

        fun startScanScale()
        /**
         * weight receives the 29-character hex prefix of the advertisement rather than a parsed
         * number.
         */
        fun weightUuid(weight: String,device: DeviceVo)
        fun stopScan()
    }
}
