/*
 * Shows a list of Bluetooth body scales found by ScaleBleManager and hands the chosen one to the
 * setup screen. initData creates the manager and registers a listener whose callbacks update the
 * status text and append each found device to the adapter, stopping the scan on every find.
 * Scanning follows the lifecycle: onResume starts it after a one-second delay, onPause stops it,
 * and onDestroy releases the manager. Tapping a device stores it as the app default, passes its
 * model to NewPeripheralAppleActivity through static fields and closes this screen.
 */
package com.hn.shouliao.device

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.ui.adapter.DeviceListAdapter
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import com.hn.shouliao.ui.user.AddDeviceFAQActivity
import com.umeng.analytics.MobclickAgent

/**
 *    desc   : 设备扫描页面
 */
 class NewScanDeviceListActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    companion object {
        var inputName: String = ""
        var filterSign: Int = -80
    }

    private val startRefresh: ImageView? by lazy { findViewById(R.id.startRefresh) }
    private val startFilterName: ImageView? by lazy { findViewById(R.id.startFilterName) }
    private val deviceListRecyclerView: RecyclerView? by lazy { findViewById(R.id.deviceListRecyclerView) }
    private val tv_starts: TextView? by lazy { findViewById(R.id.tv_starts) }

    private val toolbar: TextView? by lazy { findViewById(R.id.titleTv) }
    private val atv_add_device_faq: TextView? by lazy {
        findViewById(R.id.atv_add_device_faq)
    }

    /**
     * Counts announced finds so the voice prompt about a discovered scale plays only for the first
     * device this screen sees; it is not reset here.
     */
    var index: Int = 0

    /**
     * True between onResume and onPause; delayScan checks it so a scan is not started once the
     * page has left the foreground.
     */
    var isOnResume: Boolean = false

    /**
     * 适配器
     */
    private val adapter: DeviceListAdapter by lazy { DeviceListAdapter(this) }

    private lateinit var scaleManager: ScaleBleManager

    override fun initView() {

        toolbar?.setText(getString(R.string.app_name) + "V4.1.5")

        startRefresh?.setOnClickListener {
            reStartScan()
        }

        tv_starts?.setOnClickListener {
            reStartScan()
        }

        deviceListRecyclerView?.setLayoutManager(LinearLayoutManager(this))

        adapter.setData(null)
        adapter.setOnItemClickListener(this);
        deviceListRecyclerView?.setAdapter(adapter)

        // Routes the FAQ link to this activity's onClick, where it is matched by view id.
        atv_add_device_faq?.setOnClickListener(this@NewScanDeviceListActivity)
    }

    override fun initData() {
        AppApplication.showSpeak("正在搜索可发现设备，请稍候")

        scaleManager = ScaleBleManager(this)

        adapter.setData(null)

        scaleManager.setScaleBleManagerListener(object : ScaleBleManager.ScaleBleManagerListener {
            override fun stopScan() {
                tv_starts?.let { it.setText(getString(R.string.bluetooth_status)+ getString(R.string.stop_scanning)) }

            }

            override fun startScanScale() {
                tv_starts?.let { it.text = getString(R.string.bluetooth_status)+ getString(R.string.scanning) }
            }

            override fun findDeviceVoScale(ppDeviceModel: DeviceVo) {

                // Every discovery stops scanning, so finding further devices needs a new scan from
                // the refresh icon, the status text or the next onResume.
                scaleManager.stopScan()

                if(index==0){
                    AppApplication.showSpeak("发现智能体脂秤，请绑定设备")
                    index++
                }

                // The device is appended to the adapter's list in place and the whole list is
                // redrawn; no duplicate check is made here.
                adapter.getData().add(ppDeviceModel)
                adapter.notifyDataSetChanged()

            }

            override fun weightUuid(weight: String, device: DeviceVo) {

            }
        })

    }


    private fun reStartScan() {
        scaleManager.startScanScale()
        tv_starts?.setText(getString(R.string.start_scan))
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.atv_add_device_faq ->{
                //跳转设备FAQ
                startActivity(AddDeviceFAQActivity::class.java)
            }
            else -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from any started activity, whatever the request or result code, a new scan
        // starts and the list is cleared.
        reStartScan()
        adapter.setData(null)
    }

    override fun onPause() {
        super.onPause()
        isOnResume = false
        scaleManager.stopScan()
    }

    /**
     * 延迟 1 秒后，若页面仍在前台则开始扫描
     */
    fun delayScan() {
        Handler(mainLooper).postDelayed({
            if (isOnResume) {
                scaleManager.startScanScale()
            }
        }, 1000L)
    }

    override fun onResume() {
        super.onResume()
        isOnResume = true
        delayScan()
    }

    /**
     * Activity 被摧毁
     */
    override fun onDestroy() {
        super.onDestroy()
        scaleManager.release()

        AppApplication.stopSpeak()

    }

    /**
     * Item 点击监听
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Ignores negative positions, such as RecyclerView.NO_POSITION, and positions past the end
        // of the current list.
        if (position < 0 || adapter.getData().size <= position) {
            return
        }

        onStartDeviceSetPager(position)


    }

    /**
     * 跳转到下一个设备设置页面
     */
    private fun onStartDeviceSetPager(position: Int) {

        var itemDevice: DeviceVo = adapter.getItem(position)

        // Saves the chosen device app-wide and records an analytics event before setup is
        // launched.
        AppApplication.setDefaultDeviceVoData(itemDevice);

        MobclickAgent.onEvent(this@NewScanDeviceListActivity, Constants.SP_HOME_LINK_DECIVE)

        //开始添加设备流程
        var ppDeviceModel=itemDevice.getDeviceModel()
        startActivity(Intent(this@NewScanDeviceListActivity, NewPeripheralAppleActivity::class.java).apply {
            // apply runs before startActivity, so the model and typeFlag 1 are set on
            // NewPeripheralAppleActivity's shared fields, not on the Intent, before it launches.
            NewPeripheralAppleActivity.deviceModel = ppDeviceModel
            NewPeripheralAppleActivity.typeFlag = 1
        })

        //页面关闭
        this@NewScanDeviceListActivity.finish()

    }

    override fun onLeftClick(view: View) {
        // Leaving from the toolbar also stops any voice prompt that is still speaking.
        AppApplication.stopSpeak()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_device_list
    }
}
