/*
 * Shows scanned devices one per row and fills each row from the DeviceVo at its position. The
 * adapter creates a ViewHolder for every row, and each holder finds its views lazily on first
 * bind, then writes the device's name, address, signal strength and type into them.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import java.util.Locale

class DeviceListAdapter(context: Context) : AppAdapter<DeviceVo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * A span count of 1 makes the grid act as a plain vertical list, one device per row.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppViewHolder(R.layout.activity_scan_list_item) {

        /** 图片控件  */
        private val imageView: ImageView? by lazy { findViewById(R.id.iv_image_select_image) }

        /** 勾选控件  */
        private val checkBox: CheckBox? by lazy { findViewById(R.id.cb_image_select_check) }
        /**
         * Each lazy lookup runs findViewById once per holder, so a recycled holder reuses the
         * views it already found.
         */
        private val nameText by lazy { findViewById<TextView>(R.id.device_name) }
        private val macText by lazy { findViewById<TextView>(R.id.device_mac) }
        private val device_rssi by lazy { findViewById<TextView>(R.id.device_rssi) }
        private val device_type by lazy { findViewById<TextView>(R.id.device_type) }
        private val device_AdvLen by lazy { findViewById<TextView>(R.id.device_AdvLen) }
        private val device_sign by lazy { findViewById<TextView>(R.id.device_sign) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // Each !! throws if the inflated layout lacks that id.
            nameText!!.text = "devName:" + item.deviceName
            macText!!.text = "Mac:" + item.address
            device_sign!!.text = "sign: " + item.rssi
            // The default locale sets how digits are written, and %d needs an integral rssi: -60
            // gives "RSSI: -60 dBm".
            device_rssi!!.text = String.format(Locale.getDefault(), "RSSI: %d dBm", item.rssi)
            device_type!!.text = "PeripheralType:" + item.type
        }
    }
}
