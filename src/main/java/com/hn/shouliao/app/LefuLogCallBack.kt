/*
 * Sends the library's log callbacks to the app's Bluetooth log. Every level, from verbose to
 * error, writes only the message through LogUtils.writeBluetoothLog, so the tag and the level are
 * dropped.
 */
package com.hn.shouliao.app

import com.hn.shouliao.ui.device.util.LogUtils
import com.dornenex.ppbase.util.OnLogCallBack

/**
 * 用于保存莱福日志
 */
class LefuLogCallBack internal constructor() : OnLogCallBack() {
    /**
     * Null messages are skipped, and every level below uses the same guard.
     */
    override fun logd(tag: String?, message: String?) {
        if (message != null) {
            LogUtils.writeBluetoothLog(message)
        }
    }


    override fun logi(tag: String?, message: String?) {
        if (message != null) {
            LogUtils.writeBluetoothLog(message)
        }
    }


    override fun logv(tag: String?, message: String?) {
        if (message != null) {
            LogUtils.writeBluetoothLog(message)
        }
    }


    override fun logw(tag: String?, message: String?) {
        if (message != null) {
            LogUtils.writeBluetoothLog(message)
        }
    }


    override fun loge(tag: String?, message: String?) {
        if (message != null) {
            LogUtils.writeBluetoothLog(message)
        }
    }
}
