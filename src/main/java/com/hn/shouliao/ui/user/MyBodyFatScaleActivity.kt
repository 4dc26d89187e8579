/*
 * Lists body fat scale entries and, when one is tapped, sends the user to turn on Bluetooth, to
 * the device screen, or to the scan list. initView sets up an adapter that starts empty, and
 * initData fills it after reading the default device from AppApplication. The tap handler reads
 * that stored deviceVo, so whether a device was saved decides which screen opens.
 */
package com.hn.shouliao.ui.user

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.BodyFatScaleDataListAdapter
import com.hn.shouliao.device.NewPeripheralAppleActivity as PeripheralAppleActivity
import com.hn.shouliao.device.NewScanDeviceListActivity as ScanDeviceListActivity
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import com.hn.shouliao.ui.device.devicelist.MyBodyFatScale
import com.peng.ppscale.PPBluetoothKit

import java.util.ArrayList

class MyBodyFatScaleActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Nullable so it is only used after initView has created it, and every access goes through a
     * safe call.
     */
    private var adapter: BodyFatScaleDataListAdapter? = null

    private val rv_my_body_fat_scale by lazy { findViewById<RecyclerView>(R.id.rv_my_body_fat_scale) }

    /**
     * Read in initData and checked on every tap; when it is empty the user is sent to the scan
     * list instead.
     */
    private var deviceVo: DeviceVo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_body_fat_scale
    }

    override fun initView() {
        adapter = BodyFatScaleDataListAdapter(this).apply { setData(null) }
        rv_my_body_fat_scale?.layoutManager = GridLayoutManager(this, 1)
        adapter?.setOnItemClickListener(this)
        rv_my_body_fat_scale?.adapter = adapter

    }

    override fun initData() {
        deviceVo = AppApplication.defaultDeviceVoData
        updateBodyFatScaleData()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    //更新体脂秤设备信息
    private fun updateBodyFatScaleData() {
        // Builds a fixed one-entry list, an image and a label, and appends it to whatever the
        // adapter already holds.
        val bodyFatScaleList = ArrayList<MyBodyFatScale>()

        bodyFatScaleList.add(MyBodyFatScale("智能体脂秤", R.mipmap.ic_df_zntzc_img))

        for (myBodyFatScale in bodyFatScaleList) {
            adapter?.let {
                // Items are added only when the adapter's data list is non-null, and
                // notifyDataSetChanged runs either way.
                it.data?.let {
                    it.add(myBodyFatScale)
                }
            }
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * The position is never read, so any row starts the same flow.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        requestLocationPermission()
        if (!isHasBluetoothPermissions()) {
            return
        }
        if (PPBluetoothKit.isBluetoothOpened()) {
            if (ValueUtils.isNotEmpty(deviceVo)) {
                var deviceModel = deviceVo?.let { it.deviceModel }
                val intent = Intent(this, PeripheralAppleActivity::class.java)
                // The model and the flag are handed over through fields on the target activity
                // rather than intent extras, and they are set before startActivity.
                PeripheralAppleActivity.deviceModel = deviceModel
                PeripheralAppleActivity.typeFlag = 1
                startActivity(intent)

            } else {
                startActivity(Intent(this, ScanDeviceListActivity::class.java))
            }
        } else {
            // Without BLUETOOTH_CONNECT, the enable request is sent only if the adapter reports
            // itself disabled, and then the method returns. Both enable requests use request code
            // 1.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(intent, 1)
                }

                return
            }

            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
        }
    }
}
