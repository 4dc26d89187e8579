/*
 * Connects to a Bluetooth LE body scale over GATT and logs each weight it reports. Scanning is
 * left to the caller's ScanCallback, which is kept so stopScan can cancel that same scan. After
 * connect, control runs through gattCallback: a connected state triggers service discovery,
 * successful discovery subscribes to the notify characteristic, and each notification is decoded
 * by parseScaleData. Only one GATT handle is held at a time.
 */
package com.hn.shouliao.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.content.Context
import android.content.Intent

import java.util.UUID

import timber.log.Timber

class BleManager(private val context: Context) {

    private var bluetoothGatt: BluetoothGatt? = null
    // ======= 服务与通知特征 UUID =======
    val SERVICE_UUID      = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
    val NOTIFY_CHAR_UUID  = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")

    private var bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    // 当前扫描使用的回调，停止扫描时需传入同一个对象
    private var scanCallback: ScanCallback? = null

    // 启用蓝牙
    fun enableBluetooth(activity: Activity) {
        // Shows the system dialog asking the user to turn Bluetooth on, with request code 1, only
        // when the adapter reports it is off.
        if (!bluetoothAdapter?.isEnabled!!) {
            activity.startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                1
            )
        }
    }

    // 启动扫描
    fun startScan(callback: ScanCallback) {
        scanCallback = callback
        bluetoothAdapter?.bluetoothLeScanner?.startScan(callback)
    }

    // 停止扫描
    fun stopScan() {
        val callback = scanCallback ?: return
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(callback)
    }

    // 连接设备（GATT）
    fun connect(device: BluetoothDevice) {
        // With autoConnect false this is a direct connection attempt. Any earlier handle is closed
        // and replaced by the new one.
        bluetoothGatt?.close()
        bluetoothGatt = device.connectGatt(context, false, gattCallback)
    }

    private val gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            // Other state changes, including disconnects, are ignored, so services are only
            // discovered once a link is up.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt?.discoverServices()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Notification setup waits for discovery because getService finds nothing until
                // the services are known.
                enableNotify(gatt)
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            characteristic?.value?.let { parseScaleData(it) }
        }
    }

    // 启用 Notify
    private fun enableNotify(gatt: BluetoothGatt?) {
        val service = gatt?.getService(SERVICE_UUID)
        val characteristic = service?.getCharacteristic(NOTIFY_CHAR_UUID)
        characteristic?.let {
            // Subscribing needs both steps: setCharacteristicNotification only enables delivery on
            // the phone, while writing ENABLE_NOTIFICATION_VALUE to the standard Client
            // Characteristic Configuration descriptor (0x2902) tells the scale to send. If the
            // service, characteristic or descriptor is missing, nothing is done.
            gatt?.setCharacteristicNotification(it, true)
            val cccd = it.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            cccd?.let { descriptor ->
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt?.writeDescriptor(descriptor)
            }
        }
    }

    // 解析体重/体脂秤数据：第 1、2 字节组成体重（单位 0.01 kg）
    private fun parseScaleData(data: ByteArray) {
        // Byte 1 is the high byte and byte 2 the low byte, each masked with 0xFF to stay unsigned;
        // for example 0x1C and 0x84 give 28 * 256 + 132 = 7300, logged as 73.0 kg.
        val weight = ((data[1].toInt() and 0xFF) shl 8) or (data[2].toInt() and 0xFF)
        Timber.e( "体脂秤== 体重：${weight / 100.0} kg")

    }
}
