/*
 * Network callback that shows a common network-error toast when a network is lost, but only if the
 * top activity is a LifecycleOwner in the RESUMED state.
 */
package com.hn.shouliao.app

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hjq.toast.ToastUtils
import com.hn.shouliao.R
import com.hn.shouliao.manager.ActivityManager

class NetworkLostCallback internal constructor() : ConnectivityManager.NetworkCallback() {

    override fun onLost(network: Network) {
        val topActivity = ActivityManager.getInstance().topActivity
        if (topActivity !is LifecycleOwner) {
            // 如果当前显示的 Activity 不是 LifecycleOwner 则不进行处理
            return
        }

        // Suppresses the toast while the top activity is paused, stopped or in the background.
        if (topActivity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            // 如果这个 Activity 当前不是最上层显示状态就不进行显示
            return
        }
        ToastUtils.show(R.string.common_network_error)
    }
}
