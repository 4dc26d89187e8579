/*
 * First step of adding a device: half a second after data setup it speaks three prompts telling
 * the user to switch on the scale and wait for the Bluetooth light to flash. Confirming stops
 * speech, opens the scan device list and closes this screen, and the back button and destruction
 * also stop speech.
 */
package com.hn.shouliao.ui.user

import android.view.View
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.device.NewScanDeviceListActivity as ScanDeviceListActivity

//添加设备第一步，打开体脂开关
class AddDevice1Activity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_index_add_device
    }

    override fun initView() {
        setOnClickListener(
            R.id.atv_ok,
        )
    }

    override fun initData() {
//延迟播报语音提示
        postDelayed({
            AppApplication.showSpeak("打开体脂开关")
            AppApplication.showSpeak("开机后，等待几秒")
            AppApplication.showSpeak("蓝牙开始闪烁后，点击'确认指示灯闪烁'按钮")
        }, 500)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.atv_ok -> {
                //停止播放语音
                AppApplication.stopSpeak()
                startActivity(ScanDeviceListActivity::class.java)
                // Finishing removes this step, so going back from the scan list does not return
                // here.
                finish()
            }
        }
    }

    override fun onLeftClick(view: View) {
        //停止播放语音
        AppApplication.stopSpeak()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止播放语音
        AppApplication.stopSpeak()
    }
}
