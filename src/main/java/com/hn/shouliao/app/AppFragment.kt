/*
 * Base fragment that links each HTTP request to the host activity's loading dialog and toasts, and
 * handles the Bluetooth and location permission checks, which differ by Android version. During a
 * request, onStart shows the dialog, onSucceed or onFail shows a toast, and onEnd hides the
 * dialog. requestLocationPermission first reads isHasBluetoothPermissions. If a permission is
 * missing, it asks for it through the host activity. If all are granted and the device is below
 * API 31, it also checks isLocationEnabled. The dialog and permission calls need an attached
 * AppActivity.
 */
package com.hn.shouliao.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.hjq.base.BaseFragment
import com.hjq.http.listener.OnHttpListener
import com.hn.shouliao.action.ToastAction
import com.hn.shouliao.http.model.HttpData
import okhttp3.Call

/**
 *    desc   : 项目中 Fragment 基类
 */
abstract class AppFragment<A : AppActivity> : BaseFragment<A>(), ToastAction, OnHttpListener<Any> {

    //获取蓝牙权限  (Android12 以下)
    var strings: Array<String> =
        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)

    //获取蓝牙权限 （Android12 BLE新权限）
    var strings31BlePermission: Array<String> =
        arrayOf<String>(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )

    /**
     * Each toast overload is passed to ToastAction's implementation by naming super<ToastAction>
     * explicitly.
     */
    override fun toast(id: Int) {
        super<ToastAction>.toast(id)
    }

    override fun toast(text: CharSequence?) {
        super<ToastAction>.toast(text)
    }

    override fun toast(obj: Any?) {
        super<ToastAction>.toast(obj)
    }

    /**
     * Asks the host activity, and reports false when no AppActivity host is attached.
     */
    open val isShowDialog: Boolean
        get() = if (attachActivity is AppActivity) {
            (attachActivity as AppActivity).isShowDialog()
        } else {
            false
        }

    /**
     * Does nothing when no AppActivity host is attached; hideDialog follows the same rule.
     */
    open fun showDialog() {
        if (attachActivity is AppActivity) {
            (attachActivity as AppActivity).showDialog()
        }
    }

    open fun hideDialog() {
        if (attachActivity is AppActivity) {
            (attachActivity as AppActivity).hideDialog()
        }
    }

    /**
     * [OnHttpListener]
     */
    override fun onStart(call: Call) {
        showDialog()
    }

    /**
     * Only HttpData results toast their message; any other result type is ignored without a toast.
     */
    override fun onSucceed(result: Any) {
        if (result !is HttpData<*>) {
            return
        }
        toast(result.getMessage())
    }

    /**
     * Shows the exception's message, which can be null for exceptions created without one.
     */
    override fun onFail(e: Exception) {
        toast(e.message)
    }

    override fun onEnd(call: Call) {
        hideDialog()
    }

    /**
     * 没有打开位置信息和没有给定蓝牙权限
     * 主动进行申请
     */
    open fun requestLocationPermission() {
        // A missing permission is requested through the host activity with request code 1. On API
        // 31 and above the three BLE permissions are requested; below that, only fine location is.
        // When everything is already granted, only devices below API 31 check the location switch,
        // because only there is the permission set location-based.
        if (!isHasBluetoothPermissions) {
            //无定位权限:申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (attachActivity is AppActivity) {
                    ActivityCompat.requestPermissions(
                        ((attachActivity as AppActivity?)!!),
                        strings31BlePermission,
                        1
                    )
                }
            } else {
                if (attachActivity is AppActivity) {
                    ActivityCompat.requestPermissions(
                        ((attachActivity as AppActivity?)!!),
                        strings,
                        1
                    )
                }
            }
        } else {
            //具有定位权限:检测定位开关是否开启
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !isLocationEnabled) {
                //开启定位
                Toast.makeText(attachActivity, "请开启定位开关", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-checks the whole permission set instead of reading grantResults, so the prompt
        // appears only when everything is now granted; requestCode is never compared.
        if (isHasBluetoothPermissions) {
            //已经授予权限的情况
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                //  检测定位开关
                if (!isLocationEnabled) {
                    //开启定位
                    Toast.makeText(attachActivity, "请开启定位开关", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * 根据手机的不同获取权限
     * true:权限已获取
     */
    val isHasBluetoothPermissions: Boolean
        get() {
            // Returns false at the first permission that is not granted. For example, on API 31
            // with SCAN and CONNECT granted but ADVERTISE denied, it fails at the third entry; on
            // API 30 only ACCESS_FINE_LOCATION decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                for (permission in strings31BlePermission) {
                    // With a null attachActivity, check is null, which is not PERMISSION_GRANTED,
                    // so the getter returns false.
                    val check = (attachActivity as AppActivity?)?.let {
                        ContextCompat.checkSelfPermission(it, permission)
                    }
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        //没开启权限
                        return false
                    }
                }
            } else {
                for (permission in strings) {
                    val check = (attachActivity as AppActivity?)?.let {
                        ContextCompat.checkSelfPermission(it, permission)
                    }
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        //没开启权限
                        return false
                    }
                }
            }
            return true
        }

    /**
     * 判断位置信息是否开启
     * @return true 表示开启,false 表示关闭
     */
    val isLocationEnabled: Boolean
        get() {
            // Throws NullPointerException when there is no host activity or the location service
            // is null, instead of returning false.
            val locationManager = (attachActivity as AppActivity?)?.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager?
                ?: throw NullPointerException("null cannot be cast to non-null type android.location.LocationManager")
            val gpsProvider: Boolean =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkProvider: Boolean =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Location counts as enabled if either the GPS provider or the network provider is on.
            return gpsProvider || networkProvider
        }
}
